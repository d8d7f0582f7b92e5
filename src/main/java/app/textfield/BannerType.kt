package app.textfield

/** Kind of a banner: an error or plain information. */
enum class BannerType {
    ERROR,
    INFO,
}
