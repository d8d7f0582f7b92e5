package app.phase

/**
 * Holds a [kind] and a [name]. Only kind 2 is a named phase and prints as `Phase('name')`;
 * every other kind uses the default string form.
 */
class Phase {

    val kind: Int

    lateinit var name: String

    /**
     * Leaves name unset, so reading it throws; toString never reads it for kind 1.
     */
    constructor() {
        kind = 1
    }

    constructor(name: String, kind: Int) {
        this.kind = kind
        this.name = name
    }

    override fun toString(): String {
        return when (kind) {
            2 -> "Phase('$name')"
            else -> super.toString()
        }
    }
}
