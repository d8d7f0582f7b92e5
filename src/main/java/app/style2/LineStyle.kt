package app.style2

/** How a border line is drawn. */
enum class LineStyle { SOLID }
