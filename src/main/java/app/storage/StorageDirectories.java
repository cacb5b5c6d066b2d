/*
 * Builds and creates a tree of folders under external storage for one device. The tree has an app
 * folder, a per-device folder inside it, and datas and firmware folders inside that. Each resolve
 * method fills its path field, first resolving its parent when that field is still empty, so the
 * constructor's calls set every field. All paths except externalRoot end with a separator. The
 * created flag holds only the outcome of the most recent ensureDir call.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

public class StorageDirectories {

    public String   externalRoot = "";
    public String   appDir = "";

    public String   appFolderName = "Brarevio";
    public String   baseDir = "";
    public String   deviceName = "";

    public String   datasDir = "";
    public String   datasFolderName = "datas";

    public String firmwareDir = "";
    public String firmwareFolderName = "firmware";

    public boolean created = false;

    /**
     * resolveDatasDir builds the whole chain, so resolveFirmwareDir finds baseDir already set and
     * only adds its own folder.
     */
    public StorageDirectories(String device)
    {
        deviceName = device;

        resolveDatasDir();
        resolveFirmwareDir();
    }

    public String resolveBaseDir()
    {
        // resolve the app folder on first use.
        if(appDir.equals(""))
            resolveAppDir();

        // With externalRoot /sdcard and device X, appDir is /sdcard/ + appFolderName + /, and
        // baseDir becomes that path followed by X/.
        baseDir = appDir + deviceName + File.separator;
        ensureDir(baseDir);

        return baseDir;
    }

    public boolean ensureDir(String path)
    {
        File file = new File(path);

        // mkdirs returns false when the folder already exists. created is therefore false both on
        // failure and when no folder was made, and true only for a newly made folder that can be
        // read and written.
        created = file.mkdirs();

        if(created)
            created &= (file.canRead() & file.canWrite());

        return created;
    }

    public String resolveDatasDir()
    {
        if(baseDir.equals(""))
            resolveBaseDir();

        datasDir = baseDir + datasFolderName;
        ensureDir(datasDir);

        datasDir += File.separator;

        return datasDir;
    }

    public String resolveFirmwareDir()
    {
        if(baseDir.equals(""))
            resolveBaseDir();

        firmwareDir = baseDir + firmwareFolderName + File.separator;
        ensureDir(firmwareDir);

        return firmwareDir;
    }

    public String resolveExternalRoot()
    {
        File file = Environment.getExternalStorageDirectory();

        String parent = file.getParent();
        String folder = file.getName();

        // When the storage folder sits directly under the filesystem root, its parent is the
        // separator itself, and this branch avoids a doubled separator.
        externalRoot = (parent.equals(File.separator))? File.separator + folder :
                parent + File.separator + folder;

        return externalRoot;
    }

    public String resolveAppDir()
    {
        if(externalRoot.equals(""))
            resolveExternalRoot();

        appDir = externalRoot + File.separator +
                appFolderName + File.separator;
        ensureDir(appDir);

        return appDir;
    }

}
