package email

/**
 * Bound reference to [EmailSuggester.sift4Distance] on the given instance.
 */
class Sift4Reference (val context: EmailSuggester) :
  (String, String) -> Int
{
  // Lets sift4Distance be passed where bestValue expects a distance function.
  override fun invoke(a: String, b: String) =
    with(context) { sift4Distance(a, b) }
}
