package app.model

/** Whether the user allowed a runtime permission (the location tracker reports the location one). */
enum class PermissionState { ALLOWED, NOT_ALLOWED }
