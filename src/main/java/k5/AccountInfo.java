package k5;

/**
 * The account a {@link app.core.ResponseModel} reply carries.
 */
public class AccountInfo {
}
