package app.adapter;

/**
 * Ad settings that MyApplication fills from the first entry of the ad server's list, and the
 * address of that server.
 */
public class AdConfig {
    /** True once the server's first entry parsed with every field. */
    public static boolean enabled;
    public static String interstitialId;
    public static String bannerId;
    public static String nativeId;
    public static String appId;

    /** Scheme and host of the ad server; each request appends the path it names. */
    public static String adServer = "https://ads.example";
}
