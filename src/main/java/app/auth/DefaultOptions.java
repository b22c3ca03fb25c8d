package app.auth;

import app.client.ApiSettings;
import app.common.Tasks;

import java.util.Arrays;

public final class DefaultOptions implements ApiSettings {

    public static final DefaultOptions INSTANCE = new DefaultOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultOptions)) {
            return false;
        }
        DefaultOptions defaultOptions = (DefaultOptions) obj;
        defaultOptions.getClass();
        // Every comparison is between two nulls, so any two instances compare equal.
        return Tasks.equal(null, null) && Tasks.equal(null, null) && Tasks.equal(null, null) && Tasks.equal(null, null) && Tasks.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // A fixed array, so every instance has the same hash, matching equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
