/*
 * Gives access to a bundled SQLite city database. On open it checks for a file under the cache
 * path and, if none exists, copies the raw city resource there before opening it. Callers call
 * open, then getDatabase, then close. getDatabase returns null when open was never called or the
 * copy or open failed.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huituan.www.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.teldemex.tg.common.util.CachePathResolver;

public class CityDatabaseHelper
{
    /**
     * open passes the same literal file name rather than this field, so both must change together.
     */
    public final String dbFileName = "city_cn.s3db";
    private SQLiteDatabase database;
    private File file = null;
    private Context context;

    public CityDatabaseHelper(Context context)
    {
        this.context = context;
    }

    // Copies the bundled city database out of the raw resources on first use, then opens it.
    private SQLiteDatabase openDatabase(String path)
    {
        try
        {
            this.file = new File(path);
            // The copy is skipped whenever the file already exists, so a new raw resource is only
            // used once the old file is gone.
            if (!this.file.exists())
            {
                InputStream in = this.context.getResources().openRawResource(R.raw.city);
                FileOutputStream out = new FileOutputStream(path);
                byte[] arrayOfByte = new byte[1024];
                while (true)
                {
                    int i = in.read(arrayOfByte);
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 1024 bytes is written as read.
                    if (i <= 0)
                        break;
                    out.write(arrayOfByte, 0, i);
                    out.flush();
                }
                out.close();
                in.close();
            }
            // Also assigned again by open(), which stores whatever this method returns, null
            // included.
            this.database = SQLiteDatabase.openOrCreateDatabase(path, null);
            return this.database;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (Exception e)
        {
        }
        // Reached only after a generic exception, leaving the caller with a null database.
        return null;
    }

    public void open()
    {
        // The path comes from CachePathResolver, so the database lives wherever that resolver
        // points for the same file name.
        this.database = openDatabase(CachePathResolver.getInstance(this.context).getPath("city_cn.s3db"));
    }

    public SQLiteDatabase getDatabase()
    {
        return this.database;
    }

    public void close()
    {
        // Guarded because a failed open leaves the field null.
        if (this.database != null)
            this.database.close();
    }
}
