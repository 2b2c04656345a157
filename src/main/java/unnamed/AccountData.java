package unnamed;

/** Type of MainCanvas.accountData, which nothing sets or reads. */
public final class AccountData {
}
