/*
 * Immutable value for one batch of log events: request time and uptime, client info, a log source
 * as a number and a name, the event list and a QoS tier. equals accepts any LogRequestBase and
 * compares all seven fields, and hashCode mixes them in the same order with the same long folding
 * as the event class.
 */
package logging;

import java.util.List;

public final class LogRequest extends LogRequestBase {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientInfo clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    /**
     * Held by reference with no copy; List.equals and List.hashCode go through the elements in
     * order, each through the event's own equals and hashCode, so reordering events changes both
     * results.
     */
    public final List<LogEventBase> logEvents;
    public final QosTier qosTier;

    public LogRequest(
            long requestTimeMs,
            long requestUptimeMs,
            ClientInfo clientInfo,
            Integer logSource,
            String logSourceName,
            List<LogEventBase> logEvents,
            QosTier qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }

    // Not usable: always throws.
    public LogRequest() {
        // Throwing a null reference raises NullPointerException, so this constructor never returns
        // normally.
        throw null;
    }

    @Override
    public final long requestTimeMs() {
        return this.requestTimeMs;
    }

    @Override
    public final long requestUptimeMs() {
        return this.requestUptimeMs;
    }

    @Override
    public final ClientInfo clientInfo() {
        return this.clientInfo;
    }

    @Override
    public final Integer logSource() {
        return this.logSource;
    }

    @Override
    public final String logSourceName() {
        return this.logSourceName;
    }

    @Override
    public final List<LogEventBase> logEvents() {
        return this.logEvents;
    }

    @Override
    public final QosTier qosTier() {
        return this.qosTier;
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs="
                + this.requestTimeMs
                + ", requestUptimeMs="
                + this.requestUptimeMs
                + ", clientInfo="
                + this.clientInfo
                + ", logSource="
                + this.logSource
                + ", logSourceName="
                + this.logSourceName
                + ", logEvents="
                + this.logEvents
                + ", qosTier="
                + this.qosTier
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof LogRequestBase) {
            LogRequestBase that = (LogRequestBase) o;
            // Compares through the other object's accessors; the clientInfo and logEvents checks
            // go on into their own equals methods, down to each event's fields.
            return this.requestTimeMs == that.requestTimeMs()
                    && this.requestUptimeMs == that.requestUptimeMs()
                    && (this.clientInfo == null ? that.clientInfo() == null : this.clientInfo.equals(that.clientInfo()))
                    && (this.logSource == null ? that.logSource() == null : this.logSource.equals(that.logSource()))
                    && (this.logSourceName == null
                    ? that.logSourceName() == null
                    : this.logSourceName.equals(that.logSourceName()))
                    && (this.logEvents == null ? that.logEvents() == null : this.logEvents.equals(that.logEvents()))
                    && (this.qosTier == null ? that.qosTier() == null : this.qosTier.equals(that.qosTier()));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // Each long is folded by XORing its two halves, then cut to int, as in Long.hashCode.
        h = (int) ((long) h ^ (this.requestTimeMs >>> 32 ^ this.requestTimeMs));
        h *= 1000003;
        h = (int) ((long) h ^ (this.requestUptimeMs >>> 32 ^ this.requestUptimeMs));
        h *= 1000003;
        h ^= this.clientInfo == null ? 0 : this.clientInfo.hashCode();
        h *= 1000003;
        h ^= this.logSource == null ? 0 : this.logSource.hashCode();
        h *= 1000003;
        h ^= this.logSourceName == null ? 0 : this.logSourceName.hashCode();
        h *= 1000003;
        h ^= this.logEvents == null ? 0 : this.logEvents.hashCode();
        h *= 1000003;
        h ^= this.qosTier == null ? 0 : this.qosTier.hashCode();
        return h;
    }
}
