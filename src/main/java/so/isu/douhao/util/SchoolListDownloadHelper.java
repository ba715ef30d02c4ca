/*
 * Fetches the school list through SchoolListDao, turns each school name into lower-case, toneless
 * pinyin with pinyin4j, and writes the name-to-pinyin map as UTF-8 JSON into the folder the caller
 * passes. downloadSchoolList does this inside a MyAsyncTask on its thread-pool executor and
 * forwards progress and the final outcome to a DownloadSchoolListCallback. readSchoolPyListMaps
 * reads the same file name back, but from FileManager.getFilePath() rather than a caller-given
 * folder, so the two meet only when the download was given that folder. A LinkedHashMap on both
 * sides keeps the list's order.
 */
package so.isu.douhao.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import so.isu.douhao.bean.SchoolListBean;
import so.isu.douhao.dao.SchoolListDao;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.file.FileManager;

/**
 * Downloads the school list and keeps it as a map of school name to its lower-case pinyin, in a
 * JSON file. Progress reports the download (1 of 1), then each school processed; callbacks come
 * on the main thread.
 */
public class SchoolListDownloadHelper {
    private static final String FILE_NAME = "school_py_list.json";

    /**
     * onProgressUpdate first gets (1, 1) once the list has arrived, then (i, size) for each
     * school; onIsOK gets true only when the JSON file was written.
     */
    public interface DownloadSchoolListCallback {
        void onProgressUpdate(int current, int all);

        void onIsOK(boolean isOK);
    }

    /**
     * Returns at once. The path must be an existing folder, because FileOutputStream does not
     * create one; a missing folder ends as an IOException and onIsOK(false).
     */
    public static void downloadSchoolList(final String path, final DownloadSchoolListCallback callback) {
        new MyAsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                SchoolListBean bean;
                try {
                    // A DAO failure is logged and ends the task with false before any progress is
                    // published.
                    bean = new SchoolListDao().getGSONMsgList();
                } catch (DouhaoException e) {
                    AppLogger.e(e.getMessage());
                    return false;
                }
                // A null or unsuccessful answer also gives false with no progress call at all.
                if (bean == null || !bean.isSuccess()) {
                    return false;
                }
                // Marks the download step as done before the per-school steps; with 3 schools the
                // callback sees (1,1), (1,3), (2,3), (3,3).
                publishProgress(1, 1);
                // Insertion order follows the list; a repeated name keeps one entry at its first
                // position, with the same pinyin.
                Map<String, String> maps = new LinkedHashMap<String, String>();
                int all = bean.getSize();
                for (int i = 0; i < all; i++) {
                    String name = bean.getItem(i).getName();
                    maps.put(name, toPinyin(name));
                    publishProgress(i + 1, all);
                }
                Writer writer = null;
                try {
                    // Any earlier file of that name is overwritten; UTF-8 keeps the Chinese names
                    // intact.
                    writer = new OutputStreamWriter(new FileOutputStream(new File(path, FILE_NAME)), "UTF-8");
                    new Gson().toJson(maps, writer);
                    // Closing here, before returning true, makes a failed flush land in the catch
                    // and give false; the finally call covers the paths that threw earlier.
                    writer.close();
                    return true;
                } catch (IOException e) {
                    AppLogger.e(e.getMessage());
                    return false;
                } finally {
                    Utility.closeQuietly(writer);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callback.onProgressUpdate(values[0], values[1]);
            }

            @Override
            protected void onPostExecute(Boolean isOK) {
                callback.onIsOK(isOK);
            }
        }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The saved map of school name to pinyin; empty when there is none.
     */
    public static Map<String, String> readSchoolPyListMaps() {
        // Reads from FileManager.getFilePath(), not from any path given to downloadSchoolList.
        File file = new File(FileManager.getFilePath(), FILE_NAME);
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // A missing file throws an IOException and malformed JSON a JsonParseException; both
            // are logged. An empty file makes Gson return null. All three cases end in the empty
            // map below.
            Map<String, String> maps = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            reader.close();
            if (maps != null) {
                return maps;
            }
        } catch (IOException e) {
            AppLogger.e(e.getMessage());
        } catch (JsonParseException e) {
            AppLogger.e(e.getMessage());
        } finally {
            Utility.closeQuietly(reader);
        }
        // A new map on each failure, so callers may change what they get.
        return new LinkedHashMap<String, String>();
    }

    /**
     * Each character with a pinyin4j reading becomes its first reading (lower case, no tone, ü
     * written as v), and readings are joined with no separator, so 北京 gives "beijing". A character
     * with several readings takes only the first one.
     */
    private static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                AppLogger.e(e.getMessage());
            }
            // pinyin4j gives null for a non-Chinese character, so letters, digits and punctuation
            // are kept, only lower-cased.
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }
}
