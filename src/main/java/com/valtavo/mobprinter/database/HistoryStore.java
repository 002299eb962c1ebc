/*
 * Maps Product objects to and from rows of one table in the database supplied by DatabaseHelper.
 * The constructor opens the database at once, and each public method first reopens it through the
 * helper if an earlier call closed it, so the methods can run in any order and repeatedly. Reads
 * build each Product and then have it set up its download and status. Writes turn the boolean
 * flags into the Product integer constants and put every field back under its configured column
 * name.
 */
package com.valtavo.mobprinter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads and writes the product list table. Every method closes the database when done, so the next
 * one opens it again from the helper.
 */
public final class HistoryStore
{
    /**
     * Shared by all three methods. It is closed at the end of each call and replaced by a fresh
     * handle from the helper when found closed.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    
    public HistoryStore(Context context)
    {
        this.helper = new DatabaseHelper(context);
        this.database = helper.getDatabase();
    }

    public final ArrayList<Product> loadAll()
    {
        ArrayList<Product> products = new ArrayList<Product>();
        if (!this.database.isOpen()) this.database = this.helper.getDatabase();
        
        // Rows come ascending by publicationAt and the list is reversed at the end, so callers get
        // the latest publication first; for publicationAt values 1, 2, 3 the result is 3, 2, 1.
        Cursor c = database.rawQuery("SELECT * FROM " + AppConfig.productListKey + " order by "+ AppConfig.publicationAtKey +" ASC", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while(!c.isAfterLast())
        {
            Product product = new Product();
            try
            {
                // getColumnIndex gives -1 for a missing column and the read then throws; the catch
                // prints the error and stops filling this product, so its later fields stay unset.
                product.setProductId(c.getString(c.getColumnIndex(AppConfig.productIdKey)));
                product.setTitle(c.getString(c.getColumnIndex(AppConfig.titleKey)));
                product.setDescription(c.getString(c.getColumnIndex(AppConfig.descriptionKey)));
                product.setPaidState(c.getInt(c.getColumnIndex(AppConfig.paidKey)));
                product.setMiniaturePath(c.getString(c.getColumnIndex(AppConfig.miniatureUrlKey)));
                product.setPreviewPath(c.getString(c.getColumnIndex(AppConfig.previewUrlKey)));
                product.setZipPath(c.getString(c.getColumnIndex(AppConfig.zipUrlKey)));
                product.setZipSize(c.getString(c.getColumnIndex(AppConfig.zipFileSizeKey)));
                product.setEnabledState(c.getInt(c.getColumnIndex(AppConfig.enableKey)));
                product.setOwnedState(c.getInt(c.getColumnIndex(AppConfig.purchasedKey)));
                product.setCreatedAt(c.getString(c.getColumnIndex(AppConfig.createdAtKey)));
                product.setUpdatedAt(c.getString(c.getColumnIndex(AppConfig.updatedAtKey)));
                product.setMiniatureUpdatedAt(c.getString(c.getColumnIndex(AppConfig.miniatureUpdatedAtKey)));
                product.setPreviewUpdatedAt(c.getString(c.getColumnIndex(AppConfig.previewUpdatedAtKey)));
                product.setPublicationAt(c.getString(c.getColumnIndex(AppConfig.publicationAtKey)));
                product.setZipUpdatedAt(c.getString(c.getColumnIndex(AppConfig.zipUpdatedAtKey)));
                // Reached only when every column read succeeded; a failed read skips both of these
                // calls.
                product.createDownload();
                product.refreshStatus();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            // Added even when reading failed, so the list holds one Product per row.
            products.add(product);
            c.moveToNext();
        }
        c.close();
        this.database.close();
        
        Collections.reverse(products);
        
        return products;
    }
    
    public final void insertAll(ArrayList<Product> products)
    {
        if (!this.database.isOpen()) this.database = this.helper.getDatabase();

        for(int i = 0; i < products.size(); i++)
        {
        	ContentValues contentValues = new ContentValues();
    		contentValues.put(AppConfig.productIdKey, products.get(i).getProductId()); 										
    		contentValues.put(AppConfig.titleKey, products.get(i).getTitle());
    		contentValues.put(AppConfig.descriptionKey, products.get(i).getDescription());
    		// The paid and enabled flags are stored as the Product constants rather than booleans,
    		// matching the getInt reads in loadAll; the owned state is written as its getter
    		// returns it.
    		contentValues.put(AppConfig.paidKey, products.get(i).isPaid()?Product.PAID:Product.FREE);
    		contentValues.put(AppConfig.miniatureUrlKey, products.get(i).getMiniaturePath());
    		contentValues.put(AppConfig.previewUrlKey, products.get(i).getPreviewPath());
    		contentValues.put(AppConfig.zipUrlKey, products.get(i).getZipPath());
            contentValues.put(AppConfig.zipFileSizeKey, products.get(i).getZipSize());
    		contentValues.put(AppConfig.enableKey, products.get(i).isEnabled()?Product.ENABLED:Product.DISABLED);
    		contentValues.put(AppConfig.purchasedKey, products.get(i).getOwnedState());
    		contentValues.put(AppConfig.createdAtKey, products.get(i).getCreatedAt());
    		contentValues.put(AppConfig.updatedAtKey, products.get(i).getUpdatedAt());
            contentValues.put(AppConfig.miniatureUpdatedAtKey, products.get(i).getMiniatureUpdatedAt());
            contentValues.put(AppConfig.previewUpdatedAtKey, products.get(i).getPreviewUpdatedAt());
            contentValues.put(AppConfig.publicationAtKey, products.get(i).getPublicationAt());
    		contentValues.put(AppConfig.zipUpdatedAtKey, products.get(i).getZipUpdatedAt());
    		
    		// Each insert is its own statement with no surrounding transaction, so rows written
    		// before a failure stay written.
    		this.database.insert(AppConfig.productListKey, null, contentValues);
        }

        this.database.close();
    }
    
    public final void updateAll(ArrayList<Product> products)
    {
        if (!this.database.isOpen()) this.database = this.helper.getDatabase();

        // An empty list does nothing but open and close the database.
        for(int i = 0; i < products.size(); i++)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppConfig.productIdKey, products.get(i).getProductId()); 										
            contentValues.put(AppConfig.titleKey, products.get(i).getTitle());
            contentValues.put(AppConfig.descriptionKey, products.get(i).getDescription());
            contentValues.put(AppConfig.paidKey, products.get(i).isPaid()?Product.PAID:Product.FREE);
            contentValues.put(AppConfig.miniatureUrlKey, products.get(i).getMiniaturePath());
            contentValues.put(AppConfig.previewUrlKey, products.get(i).getPreviewPath());
            contentValues.put(AppConfig.zipUrlKey, products.get(i).getZipPath());
            contentValues.put(AppConfig.zipFileSizeKey, products.get(i).getZipSize());
            contentValues.put(AppConfig.enableKey, products.get(i).isEnabled()?Product.ENABLED:Product.DISABLED);
            contentValues.put(AppConfig.purchasedKey, products.get(i).getOwnedState());
            contentValues.put(AppConfig.createdAtKey, products.get(i).getCreatedAt());
            contentValues.put(AppConfig.updatedAtKey, products.get(i).getUpdatedAt());
            contentValues.put(AppConfig.miniatureUpdatedAtKey, products.get(i).getMiniatureUpdatedAt());
            contentValues.put(AppConfig.previewUpdatedAtKey, products.get(i).getPreviewUpdatedAt());
            contentValues.put(AppConfig.publicationAtKey, products.get(i).getPublicationAt());
            contentValues.put(AppConfig.zipUpdatedAtKey, products.get(i).getZipUpdatedAt());

            // Matches the row by product id, passed as a bound argument. A product with no stored
            // row updates nothing and is not inserted, and the id column is rewritten with the
            // same value.
            this.database.update(AppConfig.productListKey, contentValues, AppConfig.productIdKey + "=?", new String[] { String.valueOf(products.get(i).getProductId()) });
        }

        this.database.close();
    }
}
