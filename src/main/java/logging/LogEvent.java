/*
 * Immutable value for one logged event: wall-clock and uptime stamps, an optional event code, an
 * extension payload as raw bytes and as a JSON string, a timezone offset and network info. equals
 * accepts any LogEventBase and compares every field, the byte array by content. hashCode covers
 * the same fields in the same order, folding each long into an int. The nested builder is a
 * mutable holder with boxed fields.
 */
package logging;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * The array is stored and returned by reference; changing its bytes later changes the results
     * of equals, hashCode and toString, so leave it unchanged once an event may sit in a
     * hash-based collection.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    public LogEvent(
            long eventTimeMs,
            Integer eventCode,
            long eventUptimeMs,
            byte[] sourceExtension,
            String sourceExtensionJsonProto3,
            long timezoneOffsetSeconds,
            NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final long eventTimeMs() {
        return this.eventTimeMs;
    }

    @Override
    public final Integer eventCode() {
        return this.eventCode;
    }

    @Override
    public final long eventUptimeMs() {
        return this.eventUptimeMs;
    }

    @Override
    public final byte[] sourceExtension() {
        return this.sourceExtension;
    }

    @Override
    public final String sourceExtensionJsonProto3() {
        return this.sourceExtensionJsonProto3;
    }

    @Override
    public final long timezoneOffsetSeconds() {
        return this.timezoneOffsetSeconds;
    }

    @Override
    public final NetworkConnectionInfo networkConnectionInfo() {
        return this.networkConnectionInfo;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the payload bytes as a bracketed list, or null for a null array.
        return "LogEvent{eventTimeMs="
                + this.eventTimeMs
                + ", eventCode="
                + this.eventCode
                + ", eventUptimeMs="
                + this.eventUptimeMs
                + ", sourceExtension="
                + Arrays.toString(this.sourceExtension)
                + ", sourceExtensionJsonProto3="
                + this.sourceExtensionJsonProto3
                + ", timezoneOffsetSeconds="
                + this.timezoneOffsetSeconds
                + ", networkConnectionInfo="
                + this.networkConnectionInfo
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof LogEventBase) {
            // Any LogEventBase qualifies; null fails instanceof and goes to the else.
            LogEventBase that = (LogEventBase) o;
            // Primitive longs compare with ==, object fields with null-safe equals, and the
            // payload with Arrays.equals, which also treats two null arrays as equal. For another
            // LogEvent the payload field is read directly, and for other subclasses through the
            // accessor.
            return this.eventTimeMs == that.eventTimeMs()
                    && (this.eventCode == null ? that.eventCode() == null : this.eventCode.equals(that.eventCode()))
                    && this.eventUptimeMs == that.eventUptimeMs()
                    && Arrays.equals(
                    this.sourceExtension,
                    that instanceof LogEvent ?
                            ((LogEvent) that).sourceExtension :
                            that.sourceExtension())
                    && (this.sourceExtensionJsonProto3 == null ?
                    that.sourceExtensionJsonProto3() == null :
                    this.sourceExtensionJsonProto3.equals(that.sourceExtensionJsonProto3()))
                    && this.timezoneOffsetSeconds == that.timezoneOffsetSeconds()
                    && (this.networkConnectionInfo == null ?
                    that.networkConnectionInfo() == null :
                    this.networkConnectionInfo.equals(that.networkConnectionInfo()));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the long the way Long.hashCode does: XOR its upper and lower halves, then keep the
        // low 32 bits. Example: eventTimeMs 4294967301, which is 2^32 + 5, folds to 1 ^ 5 = 4, so
        // h becomes h ^ 4.
        h = (int) ((long) h ^ (this.eventTimeMs >>> 32 ^ this.eventTimeMs));
        h *= 1000003;
        h ^= this.eventCode == null ? 0 : this.eventCode.hashCode();
        h *= 1000003;
        h = (int) ((long) h ^ (this.eventUptimeMs >>> 32 ^ this.eventUptimeMs));
        h *= 1000003;
        // Arrays.hashCode hashes by content and gives 0 for a null array, matching Arrays.equals
        // in equals.
        h ^= Arrays.hashCode(this.sourceExtension);
        h *= 1000003;
        h ^= this.sourceExtensionJsonProto3 == null ? 0 : this.sourceExtensionJsonProto3.hashCode();
        h *= 1000003;
        h = (int) ((long) h ^ (this.timezoneOffsetSeconds >>> 32 ^ this.timezoneOffsetSeconds));
        h *= 1000003;
        h ^= this.networkConnectionInfo == null ? 0 : this.networkConnectionInfo.hashCode();
        return h;
    }

    /**
     * Mutable holder with public fields; boxed Long fields let an unset value stay null, which is
     * distinct from 0.
     */
    public static final class LogEventBuilder extends LogEventBase.LogEventBaseBuilder {
        public Long eventTimeMs;
        public Integer eventCode;
        public Long eventUptimeMs;
        public byte[] sourceExtension;
        public String sourceExtensionJsonProto3;
        public Long timezoneOffsetSeconds;
        public NetworkConnectionInfo networkConnectionInfo;
    }
}
