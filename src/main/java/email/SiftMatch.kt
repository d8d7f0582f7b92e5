package email

/** A matched position pair of the Sift4 distance; isTransposition is set once it is counted as one. */
class SiftMatch(
  val s1Index: Int,
  val s2Index: Int,
  var isTransposition: Boolean
)
