/*
 * Immutable value of twelve client attributes, such as SDK version, model, locale and network
 * code, read through the PlatformClientInfo accessors it overrides. The constructor stores each
 * argument as given, with no checks, so any field may be null. equals accepts any
 * PlatformClientInfo and compares field by field through the other object's accessors, and
 * hashCode mixes the same twelve fields in the same order. When a field is added or removed,
 * equals, hashCode and toString must change together. toString lists every field by name.
 */
package logging;

public final class AndroidClientInfo extends PlatformClientInfo {
    /**
     * Boxed, so an unknown version can be null; equals and hashCode treat null as a value of its
     * own, hashing to 0.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    public AndroidClientInfo(
            Integer sdkVersion,
            String model,
            String hardware,
            String device,
            String product,
            String osBuild,
            String manufacturer,
            String fingerprint,
            String locale,
            String country,
            String mccMnc,
            String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Accessors return the stored references directly; equals reads the other side through these
     * methods, so an instance of another PlatformClientInfo subclass can still compare equal.
     */
    @Override
    public final Integer sdkVersion() {
        return sdkVersion;
    }

    @Override
    public final String model() {
        return model;
    }

    @Override
    public final String hardware() {
        return hardware;
    }

    @Override
    public final String device() {
        return device;
    }

    @Override
    public final String product() {
        return product;
    }

    @Override
    public final String osBuild() {
        return osBuild;
    }

    @Override
    public final String manufacturer() {
        return manufacturer;
    }

    @Override
    public final String fingerprint() {
        return fingerprint;
    }

    @Override
    public final String locale() {
        return locale;
    }

    @Override
    public final String country() {
        return country;
    }

    @Override
    public final String mccMnc() {
        return mccMnc;
    }

    @Override
    public final String applicationBuild() {
        return applicationBuild;
    }

    /**
     * Null fields print as the text null through string concatenation.
     */
    @Override
    public final String toString() {
        return "AndroidClientInfo{sdkVersion="
                + this.sdkVersion
                + ", model="
                + this.model
                + ", hardware="
                + this.hardware
                + ", device="
                + this.device
                + ", product="
                + this.product
                + ", osBuild="
                + this.osBuild
                + ", manufacturer="
                + this.manufacturer
                + ", fingerprint="
                + this.fingerprint
                + ", locale="
                + this.locale
                + ", country="
                + this.country
                + ", mccMnc="
                + this.mccMnc
                + ", applicationBuild="
                + this.applicationBuild
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once without comparing any field.
        if (o == this) {
            return true;
        } else if (o instanceof PlatformClientInfo) {
            // Any PlatformClientInfo qualifies, not only this class; a null argument fails
            // instanceof and reaches the final else.
            PlatformClientInfo that = (PlatformClientInfo) o;
            // Each nested test is null-safe: a null field matches only a null on the other side,
            // otherwise Integer or String equals decides. The first mismatch drops out to the
            // false below.
            if (this.sdkVersion == null
                    ? that.sdkVersion() == null
                    : this.sdkVersion.equals(that.sdkVersion())) {
                if (this.model == null ? that.model() == null : this.model.equals(that.model())) {
                    if (this.hardware == null
                            ? that.hardware() == null
                            : this.hardware.equals(that.hardware())) {
                        if (this.device == null
                                ? that.device() == null
                                : this.device.equals(that.device())) {
                            if (this.product == null
                                    ? that.product() == null
                                    : this.product.equals(that.product())) {
                                if (this.osBuild == null
                                        ? that.osBuild() == null
                                        : this.osBuild.equals(that.osBuild())) {
                                    if (this.manufacturer == null
                                            ? that.manufacturer() == null
                                            : this.manufacturer.equals(that.manufacturer())) {
                                        if (this.fingerprint == null
                                                ? that.fingerprint() == null
                                                : this.fingerprint.equals(that.fingerprint())) {
                                            if (this.locale == null
                                                    ? that.locale() == null
                                                    : this.locale.equals(that.locale())) {
                                                if (this.country == null
                                                        ? that.country() == null
                                                        : this.country.equals(that.country())) {
                                                    if (this.mccMnc == null
                                                            ? that.mccMnc() == null
                                                            : this.mccMnc.equals(that.mccMnc())) {
                                                        // Reached only when the first eleven fields all
                                                        // match, so the last field's comparison is the
                                                        // result.
                                                        return this.applicationBuild == null
                                                                ? that.applicationBuild() == null
                                                                : this.applicationBuild.equals(
                                                                that.applicationBuild());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached when any of the first eleven comparisons failed.
            return false;
        } else {
            // Covers null and every object that is not a PlatformClientInfo.
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Start at 1, then for each field multiply by 1000003 and XOR in its hash, with null
        // counting as 0; the multiply makes field order matter. Example: sdkVersion 30 gives
        // 1000003 ^ 30 = 1000029 before the next multiply. int overflow wraps without error.
        int h = 1;
        h *= 1000003;
        h ^= this.sdkVersion == null ? 0 : this.sdkVersion.hashCode();
        h *= 1000003;
        h ^= this.model == null ? 0 : this.model.hashCode();
        h *= 1000003;
        h ^= this.hardware == null ? 0 : this.hardware.hashCode();
        h *= 1000003;
        h ^= this.device == null ? 0 : this.device.hashCode();
        h *= 1000003;
        h ^= this.product == null ? 0 : this.product.hashCode();
        h *= 1000003;
        h ^= this.osBuild == null ? 0 : this.osBuild.hashCode();
        h *= 1000003;
        h ^= this.manufacturer == null ? 0 : this.manufacturer.hashCode();
        h *= 1000003;
        h ^= this.fingerprint == null ? 0 : this.fingerprint.hashCode();
        h *= 1000003;
        h ^= this.locale == null ? 0 : this.locale.hashCode();
        h *= 1000003;
        h ^= this.country == null ? 0 : this.country.hashCode();
        h *= 1000003;
        h ^= this.mccMnc == null ? 0 : this.mccMnc.hashCode();
        h *= 1000003;
        h ^= this.applicationBuild == null ? 0 : this.applicationBuild.hashCode();
        return h;
    }
}
