package buildinfo;

/** The app's build constants (ACRA reads them through MKApp's crash-report configuration). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "pl.mkonferencja.digitaluniversity";
    public static final int VERSION_CODE = 2073;
    public static final String VERSION_NAME = "2.0.11";
}
