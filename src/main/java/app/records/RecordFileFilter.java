/*
 * Serves as the directory-listing filter for RecordList. Each accepted entry also builds a Record
 * and appends it to the owner's list as a side effect, so RecordList can ignore the array that
 * listFiles returns.
 */
package app.records;

import java.io.File;
import java.io.FileFilter;

class RecordFileFilter implements FileFilter {

    final RecordList owner;

    RecordFileFilter(RecordList owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {

        boolean result = false;

        // Directories and other non-file entries are rejected without opening anything.
        if (file.isFile()) {
            Record record = new Record(owner.sequence);
            // file name and path
            record.fileName = file.getName();
            record.filePath = file.getPath();
            record.sequence = owner.sequence;
            // file ext
            if (record.fileName.endsWith(".bin")) {
                // signature check
                if (record.loadHeader() == true)
                {
                    // Only files whose header loads are added, and their readers stay open until
                    // RecordList closes them on reload.
                    owner.records.add(record);
                    result = true;
                }
            }
        }

        return result;
    }

}
