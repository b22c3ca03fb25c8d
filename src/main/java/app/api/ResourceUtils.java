package app.api;

/**
 * The resource helpers of AppUtils under the name some screens use. It adds nothing: every
 * member is AppUtils' own.
 */
public abstract class ResourceUtils extends AppUtils {
}
