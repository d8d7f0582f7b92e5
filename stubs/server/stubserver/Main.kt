// Stand-in for the app's backend (not part of the app): runs the stub server so a person can point
// the app's Local environment at it (-Drenmedex.ngrokEndpoint=localhost:<port>; default port 8080).
// Usage: java -cp <classes>:<libraries> stubserver.MainKt [port] [accessTokenSeconds]
package stubserver

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val accessTokenLifetime = args.getOrNull(1)?.toLongOrNull()?.seconds ?: 15.minutes
    val server = StubServer.start(port, accessTokenLifetime)
    println("stubserver: listening on http://${server.endpoint} (access tokens live $accessTokenLifetime)")
    println("stubserver: users: " + server.store.accounts.joinToString { "${it.user.email} / ${it.password}" })
}
