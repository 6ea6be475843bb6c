/*
 * Keeps two single-row settings tables in a local SQLite database: one for printer connection
 * values and one for image print options. Each table has a save method and one getter per column.
 * The constructor opens a writable database through DatabaseHelper. If that fails, db stays null,
 * and every method then returns a default such as false, 0, -1, null or an empty string instead of
 * throwing. Saving counts the table's rows and either inserts the first row or rewrites the
 * existing one. The updates and getters only touch the row whose idx is 1, and every query method
 * catches and logs SQLiteException.
 */
package com.bixolon.labelprinter.LocalDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class DatabaseManager {
	
	/**
	 * Log tag shared by every error message below.
	 */
	private final String TAG = DatabaseManager.class.getSimpleName();
	/**
	 * Table holding the printer connection settings; every read and update targets its row with
	 * idx 1.
	 */
	private final String TABLE = "ConnectOption";
	/**
	 * Table holding the image print options, handled the same way as TABLE.
	 */
	private final String TABLE_IMAGE = "ImageOption";
    
	private DatabaseHelper opener;
	
	/**
	 * Public handle that stays null when opening failed; checkDatabaseState reports exactly this
	 * null test.
	 */
	public SQLiteDatabase db;
	
	
    /**
     * Any exception from building the helper or opening the database is logged and swallowed. The
     * object is still constructed, but with db null each method falls through to its default
     * result.
     */
    public DatabaseManager(Context context){
    	try {
			opener = new DatabaseHelper(context);
			db = opener.getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, "createDatabase",e);
		}
    }
    

	public boolean checkDatabaseState(){
    	if(db != null)
    		return true;
    	else
    		return false;
    }
	
	
    /**
     * Returns how many rows TableName holds. It selects the whole table and reads the cursor's row
     * count. It returns 0 when db is null, the cursor is null or the query throws.
     */
    public int getColumnCount(String TableName){
		
    	int count = 0;
		try {
			if(db != null){
				// The table name is spliced into the SQL text because identifiers cannot be bound
				// as ? parameters.
				final String query = "select * from " + TableName + ";";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null) {
					count = cursor.getCount();
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "getColumnCount:" + e);
		}
		
		return count;
	}
	
    
    /** 
     * 프린터 연결 정보를 DB에 저장 
     * 기존에 저장된 DB가 존재하면 입력받은 값으로 업데이트, 없으면 새로 생성 
     *
     * @param int Interface
     * @param int PrinterType
     * @param String PrinterAddress
     * @param int PrinterPort
     * @return boolean
     */
    public boolean insertConnectionInfo(int Interface, int PrinterType, String PrinterAddress, int PrinterPort){

    	if(db != null){
		
			try {
				// A non-empty table turns the call into an update, so repeated saves keep one row.
				// For example, the first save on an empty table inserts, and the second save sees
				// a count of 1 and goes to updateConnectionInfo.
				int columnCount = getColumnCount(TABLE);
				
				if(columnCount > 0)			//Table Row count가 0초과이면 업데이트 
					return updateConnectionInfo(Interface, PrinterType, PrinterAddress, PrinterPort);
						
				String sqlInsert = "insert into " +TABLE+" (";
				sqlInsert += "Interface,PrinterType,PrinterAddress,PrinterPort";
				sqlInsert += ")VALUES(";
								
				// The three ints become quoted literals, while the address is left as the ?
				// placeholder bound below.
				sqlInsert += "'" + Interface + "','" + PrinterType + "',?,'" + PrinterPort + "');";
				
				// String.valueOf turns a null address into the text "null" rather than binding SQL
				// NULL.
				db.execSQL(sqlInsert, new Object[] { String.valueOf(PrinterAddress) });
				
				return true;
				
			} catch (SQLiteException e) {
				Log.e(TAG, "insertDatabase:" + e);
			}
		}
		
		// Reached when db is null or the insert threw.
		return false;
	}
	
	/** 
	 * 프린터 연결 정보를 DB에 업데이트
	 * 
	 * @param int Interface
	 * @param int PrinterType
     * @param String PrinterAddress
     * @param int PrinterPort
     * @return boolean
     */
    public boolean updateConnectionInfo(int Interface, int PrinterType, String PrinterAddress, int PrinterPort){

		// Only rewrites an existing row with idx 1. When that row is missing it writes nothing and
		// returns false, so it never creates the row itself.
		if(db != null){
			
			try {
				final String query = "select * from " + TABLE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);			
		
				if(cursor != null && cursor.getCount()>0) {					
					// The cursor was only needed for its count, so it is closed before the writes
					// begin.
					cursor.close();
					// Each column gets its own UPDATE statement with no enclosing transaction. If
					// one throws, the earlier columns stay changed and the method returns false.
					String sqlUpdate = "update " + TABLE + " set " + "Interface='"+ Interface + "'" + " WHERE idx = 1;";		
					db.execSQL(sqlUpdate);	

					sqlUpdate = "update " + TABLE + " set " + "PrinterType='"+ PrinterType + "'" + " WHERE idx = 1;";		
					db.execSQL(sqlUpdate);	
										
					sqlUpdate = "update " + TABLE + " set " + "PrinterAddress=?" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate, new Object[] { String.valueOf(PrinterAddress) });	
					
					sqlUpdate = "update " + TABLE + " set " + "PrinterPort='"+ PrinterPort + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);	
					
					return true;
				}
				// Closes the cursor on the path where no idx 1 row was found.
				if(cursor != null)
					cursor.close();
				
			} catch (SQLiteException e) {
				Log.e(TAG, "updateDatabase:" + e);
			}
		}

		return false;
	}
    
    /** 
     * 프린터 인터페이스 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getInterfaceType(){		
		// Reads Interface from row idx 1. It returns -1 when db is null, the row is missing or the
		// query throws.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select Interface from " + TABLE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					// A fresh cursor sits before its first row, so it must be moved before getInt
					// can read column 0.
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				if(cursor != null)
					cursor.close();
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * 프린터 타입 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getPrinterType(){		
		// Same lookup as getInterfaceType but for PrinterType, with -1 as the missing-value
		// result.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select PrinterType from " + TABLE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				if(cursor != null)
					cursor.close();
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    /** 
     * 프린터 IP 주소를 반환
     * 
     * @param None
     * @return String
     */
    public String getPrinterAddress(){		
		// Here null, not -1, marks a closed database, a missing row or a failed query.
		String ret = null;
		
		if(db != null){
			try {
				final String query = "select PrinterAddress from " + TABLE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getString(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = null;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * 프린터 연결 포트 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getPrinterPort(){		
		// Reads PrinterPort from row idx 1 and returns -1 when nothing can be read.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select PrinterPort from " + TABLE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    
    
    /** 
     * 이미지 설정 정보를 DB에 저장 
     * 기존에 저장된 DB가 존재하면 입력받은 값으로 업데이트, 없으면 새로 생성 
     *
     * @param int command
     * @param String path
     * @param int alignment
     * @param int width
     * @param int dither
     * @param int rotate
     * @param int brightness
     * @param int splitcount
     * @param int threshold
     * @return boolean
     */
    public boolean insertImageInfo(int command, String path, int alignment, int width, int dither, int rotate, int brightness, int splitcount, int threshold){

    	if(db != null){
		
			try {
				// Same insert-or-update choice as insertConnectionInfo, applied to TABLE_IMAGE.
				int columnCount = getColumnCount(TABLE_IMAGE);
				
				if(columnCount > 0)			//Table Row count가 0초과이면 업데이트 
					return updateConnectionInfo(command, path, alignment, width, dither, rotate, brightness, splitcount, threshold);
						
				String sqlInsert = "insert into " +TABLE_IMAGE+" (";
				sqlInsert += "command,path,alignment,width,dither,rotate,brightness,splitcount,threshold";
				sqlInsert += ")VALUES(";
								
				// Values must follow the column order listed above: command, then path as the ?
				// placeholder, then alignment through threshold.
				sqlInsert += "'" + command + "',?,'" + alignment + "','" + width + "','" + dither + "','" + rotate + "','" + brightness + "','" + splitcount + "','"+ threshold +"');";
				
				// As with the printer address, a null path is stored as the text "null".
				db.execSQL(sqlInsert, new Object[] { String.valueOf(path) });
				
				return true;
				
			} catch (SQLiteException e) {
				Log.e(TAG, "insertDatabase:" + e);
			}
		}
		
		return false;
	}
	
	
	/** 
     * 이미지 설정 정보를 DB에 업데이트
     *
     * @param int command
     * @param String path
     * @param int alignment
     * @param int width
     * @param int dither
     * @param int rotate
     * @param int brightness
     * @param int splitcount
     * @param int threshold
     * @return boolean
     */
    public boolean updateConnectionInfo(int command, String path, int alignment, int width, int dither, int rotate, int brightness, int splitcount, int threshold){

		// Overload of the connection update that rewrites the nine image columns of row idx 1. It
		// returns false when that row does not exist.
		if(db != null){
			
			try {
				final String query = "select * from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);			
		
				if(cursor != null && cursor.getCount()>0) {					
					cursor.close();
					// Nine separate UPDATE statements follow; a failure part way leaves the
					// earlier columns already changed.
					String sqlUpdate = "update " + TABLE_IMAGE + " set " + "command='"+ command + "'" + " WHERE idx = 1;";		
					db.execSQL(sqlUpdate);	

					sqlUpdate = "update " + TABLE_IMAGE + " set " + "path=?" + " WHERE idx = 1;";		
					db.execSQL(sqlUpdate, new Object[] { String.valueOf(path) });	
										
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "alignment='"+ alignment + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);	
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "width='"+ width + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);	
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "dither='"+ dither + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "rotate='"+ rotate + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "brightness='"+ brightness + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "splitcount='"+ splitcount + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);
					
					sqlUpdate = "update " + TABLE_IMAGE + " set " + "threshold='"+ threshold + "'" + " WHERE idx = 1;";
					db.execSQL(sqlUpdate);
					
					return true;
				}
				if(cursor != null)
					cursor.close();
				
			} catch (SQLiteException e) {
				Log.e(TAG, "updateDatabase:" + e);
			}
		}

		return false;
	}
    
    
    
    /** 
     * Image Command 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageCommand(){		
		// Reads command from the image row and returns -1 when db is null, the row is missing or
		// the query throws.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select command from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Path 정보를 반환
     * 
     * @param None
     * @return String
     */
    public String getImagePath(){		
		// Unlike getPrinterAddress, this defaults to an empty string rather than null when no row
		// can be read.
		String ret = "";
		
		if(db != null){
			try {
				final String query = "select path from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getString(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
			}
		}
		
		return ret;
	}
    
    /** 
     * Image Alignment 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageAlignment(){		
		// Each image getter from here on repeats the same single-column read of row idx 1 with -1
		// as the fallback.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select alignment from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    /** 
     * Image Width 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageWidth(){		
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select width from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Dither 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageDither(){		
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select dither from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Rotate 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageRotate(){		
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select rotate from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Brightness 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageBrightness(){		
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select brightness from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Split Count 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageSplitCount(){		
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select splitcount from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
    
    
    /** 
     * Image Threshold 정보를 반환
     * 
     * @param None
     * @return int
     */
    public int getImageThreshold(){		
		// As in the other int getters, a stored value of -1 cannot be told apart from the failure
		// result.
		int ret = -1;
		
		if(db != null){
			try {
				final String query = "select threshold from " + TABLE_IMAGE + " WHERE idx = 1;";
				Cursor cursor = db.rawQuery(query, null);
				
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				}
				
			} catch (SQLiteException e) {
				Log.e(TAG, "selectDatabase:" + e);
				ret = -1;
			}
		}
		
		return ret;
	}
}
