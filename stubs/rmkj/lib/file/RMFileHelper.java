// Stand-in for rmkj.lib.file.RMFileHelper (an outside library no registry serves), written from its
// caller QKPDFThumbManager.
package rmkj.lib.file;

import java.io.File;

public class RMFileHelper {
	/** Creates the folder and any missing parents. */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
