package net.belvotia.rx_2_go;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "net.belvotia.apothecary";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "apothecary";
    public final static int VERSION_CODE = 37;
    public final static String VERSION_NAME = "2.9.0";
}
