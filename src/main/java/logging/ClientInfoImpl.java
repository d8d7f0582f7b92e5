/*
 * Immutable pair of a client type and a platform info object, with value equality against any
 * ClientInfo. equals and hashCode cover the same two fields in the same order, each null-safe, and
 * both delegate to the platform info's own equals and hashCode.
 */
package logging;

public final class ClientInfoImpl extends ClientInfo {
    public final ClientType clientType;
    public final PlatformClientInfo androidClientInfo;

    public ClientInfoImpl(ClientType clientType, PlatformClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final ClientType clientType() {
        return clientType;
    }

    @Override
    public final PlatformClientInfo androidClientInfo() {
        return androidClientInfo;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + this.clientType + ", androidClientInfo=" + this.androidClientInfo + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) o;
            // The platform info check calls its equals, so for an AndroidClientInfo all twelve of
            // its fields take part.
            return (this.clientType == null ? that.clientType() == null : this.clientType.equals(that.clientType()))
                    && (this.androidClientInfo == null ?
                    that.androidClientInfo() == null :
                    this.androidClientInfo.equals(that.androidClientInfo()));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Same multiply-by-1000003-then-XOR scheme as the platform info class; a null field adds
        // 0.
        int h = 1;
        h *= 1000003;
        h ^= this.clientType == null ? 0 : this.clientType.hashCode();
        h *= 1000003;
        h ^= this.androidClientInfo == null ? 0 : this.androidClientInfo.hashCode();
        return h;
    }
}
