package api

/**
 * Runs the user deletion request with the current access token.
 */
class DeleteUserCoroutine(
    private val receiver: UsersApiImpl,
    private val id: Int,
    private val deletion: UsersApi.UserDeletion
) : suspend () -> Any? {

    /**
     * authenticated supplies the access token and session to the request coroutine that sends the
     * call.
     */
    override suspend fun invoke(): Any? {
        return receiver.apiHelper.authenticated(
            block = DeleteUserRequestCoroutine(receiver, id, deletion)
        )
    }
}
