/*
 * Provides a database that ships prebuilt as an app asset. On first use it copies the asset file
 * to the configured path, then opens that file for reading and writing. Because onCreate and
 * onUpgrade do nothing, the schema and rows come only from the asset. The helper's own create path
 * is used only to lay down a file first, and as a fallback when opening fails.
 */
package com.valtavo.mobprinter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtavo.mobprinter.util.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    private static String dbName;
    private static String dbPath;
    
    private Context context;

    public DatabaseHelper(Context context)
    {
        // The static block at the end runs when the class loads, before any constructor, so dbName
        // is already set here.
        super(context, dbName, null, 1);
        this.context = context;
    }

    private static boolean databaseExists()
    {
        SQLiteDatabase db = null;

        try
        {
            // Opening throws SQLiteException when the file is absent or unreadable, which leaves
            // db null; that null is how false is reported.
            db = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READWRITE);

            db.close();
        }
        catch(SQLiteException e)
        {
        }

        if(db != null)
            return true;

        return false;
    }

    public final SQLiteDatabase getDatabase()
    {
    	SQLiteDatabase db = null;
    	
        try
        {
            if(!databaseExists())
            {
                // Lets the base helper create its own database file before the asset is copied
                // over the configured path.
                getReadableDatabase();
         
                try
                {
                    String path = dbPath + dbName;
                    OutputStream output = new FileOutputStream(path);
                    InputStream input = this.context.getAssets().open(dbName);
        
                    byte[] buffer = new byte[1024];
        
                    int lenght;
                    while((lenght = input.read(buffer)) > 0)
                        output.write(buffer, 0, lenght);
        
                    input.close();
                    output.flush();
                    output.close();
                }
                catch(IOException e)
                {
                    // Error is not an Exception, so the outer catch does not take it and it
                    // reaches the caller.
                    throw new Error("N\u00e3o foi poss\u00edvel copiar o arquivo");
                }
            }

            db = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception e)
        {
        	// Any other failure in the check, copy or open falls back to the base helper's own
        	// writable database.
        	db = getWritableDatabase();
        }
        
        return db;
    }

    @Override
    public final void onCreate(SQLiteDatabase database)
    {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {	
    }
    
    /**
    *
    * Não sobrescrever: o banco está pre-pronto na pasta assets.
    *
    */

    static 
    {
        dbName = AppConfig.databaseFileName;
        dbPath = AppConfig.databaseDirectory;
    }
}
