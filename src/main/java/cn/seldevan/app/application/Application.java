/*
 * Holds a static reference to the running application and a base storage path that named
 * subfolders hang off. The static reference is set in onCreate, so sharedApplication returns null
 * before the framework has created the application. The storage path must be set through
 * setStorageDirectory before the code-based lookup is used.
 */
package cn.seldevan.app.application;

public class Application extends android.app.Application {

    private static Application _application;

    public static Application sharedApplication() {
        return _application;
    }

    public void onCreate() {
        super.onCreate();
        _application = this;
    }

    public static final int STORAGE_DOCUMENTS = 1;
    public static final int STORAGE_DOWNLOADS = 2;
    public static final int STORAGE_CACHE = 3;
    public static final int STORAGE_LOGS = 4;
    public static final int STORAGE_DATABASE = 5;
    public static final int STORAGE_PICTURES = 6;
    public static final int STORAGE_TEMPORARY = 7;

    private String _storageDirectory;

    public void setStorageDirectory(String storageDirectory) {
        _storageDirectory = storageDirectory;
    }

    public String getStorageDirectory() {
        return _storageDirectory;
    }

    /**
     * Appends a fixed subfolder to the base path, so STORAGE_CACHE with base "/sdcard/app" gives
     * "/sdcard/app/cache". Codes outside 1 to 7 match no case and return the base path unchanged.
     */
    public String getStorageDirectory(int storageCode) {
        String path = "";
        switch (storageCode) {
            case STORAGE_DOCUMENTS:
                path = "/documents";
                break;
            case STORAGE_DOWNLOADS:
                path = "/downloads";
                break;
            case STORAGE_CACHE:
                path = "/cache";
                break;
            case STORAGE_LOGS:
                path = "/logs";
                break;
            case STORAGE_DATABASE:
                path = "/db";
                break;
            case STORAGE_PICTURES:
                path = "/pictures";
                break;
            case STORAGE_TEMPORARY:
                path = "/tmp";
                break;
        }
        return _storageDirectory + path;
    }
}
