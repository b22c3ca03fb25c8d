package app.billing;

/** Outcome of a billing call: response 0 is success. */
public final class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    @Override
    public final String toString() {
        // Example: "IabResult: Success (response: 0)".
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
