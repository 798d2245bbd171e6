/*
 * Holds the SQL schema for five tables: books, book breakpoints, bookmarks, action status and
 * favorites. Each nested class pairs a table name and column-name constants with builders for
 * CREATE TABLE IF NOT EXISTS and DROP TABLE statements, so callers use the constants instead of
 * literal strings.
 */
package com.melmevex.android.sqlite;

public class Tables {
	
	public static class BooksTable {
		
		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "books";
		
		/**
		 * Columns
		 */
		public static class Columns {
			public static final String ID = "id";
			public static final String BOOK_NAME = "book_name";
			public static final String PATH = "path";
			public static final String FRONT_URL = "front_url";
			public static final String BOOK_URL = "book_url";
			public static final String BOOK_BG_URL = "book_bg_url";
			public static final String BOOK_TITLE = "book_title";
			public static final String DOC_PAGE = "doc_page";
			public static final String CREATE_AT = "create_at";
		}
		
		/**
		 * SQL Creating
		 */
		public static String getCreateSQL() {
			// Builds "name( col type, ... );" and then adds the prefix, giving "CREATE TABLE  if
			// not exists books( id varchar(100) PRIMARY KEY, book_name TEXT NOT NULL, ...);". The
			// doubled spaces make no difference to SQLite.
			StringBuilder createString = new StringBuilder();
			// id is the primary key, so there is one row per id; book_name and path are the only
			// NOT NULL columns. doc_page is declared TEXT with a default of 1. create_at defaults
			// to SQLite's local time as a "YYYY-MM-DD HH:MM:SS" string.
			createString.append(TABLE_NAME).append("( ")
				.append(Columns.ID).append(" varchar(100) PRIMARY KEY").append(", ")
				.append(Columns.BOOK_NAME).append(" TEXT NOT NULL").append(", ")
				.append(Columns.PATH).append(" TEXT  NOT NULL").append(", ")
				.append(Columns.FRONT_URL).append(" TEXT").append(", ")
				.append(Columns.BOOK_URL).append(" TEXT").append(", ")
				.append(Columns.BOOK_BG_URL).append(" TEXT").append(", ")
				.append(Columns.BOOK_TITLE).append(" TEXT").append(", ")
				.append(Columns.DOC_PAGE).append(" TEXT default (1)").append(", ")
				.append(Columns.CREATE_AT).append(" TIMESTAMP default (DATETIME('now', 'localtime')) ")
			.append(");");
			// "if not exists" turns a repeated create into a no-op instead of an error.
			return "CREATE TABLE ".concat(" if not exists ").concat(createString.toString());
		}
		public static String getDropSQL () {
			StringBuilder dropString = new StringBuilder();
			// There is no IF EXISTS, so dropping a table that is absent raises an SQLite error.
			dropString.append("DROP TABLE ").append(TABLE_NAME);
			return dropString.toString();
		}
	}
	
	/**
	 * Book breakpoint
	 */
	public static class BooksBreakpointTable {
		
		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "books_breakpoint";
		
		/**
		 * Columns
		 */
		public static class Columns {
			/**
			 * book_downloaded and book_total are declared TEXT, so numbers written to them are
			 * stored with TEXT affinity.
			 */
			public static final String ID = "id";
			public static final String BOOK_DOWNLOADED = "book_downloaded";
			public static final String BOOK_TOTAL = "book_total";
			public static final String PATH = "path";
		}
		
		/**
		 * SQL Creating
		 */
		public static String getCreateSQL() {
			StringBuilder createString = new StringBuilder();
			// id is the primary key, so inserting an id that already exists fails on the
			// constraint.
			createString.append(TABLE_NAME).append("( ")
				.append(Columns.ID).append(" varchar(100) PRIMARY KEY").append(", ")
				.append(Columns.BOOK_DOWNLOADED).append(" TEXT").append(", ")
				.append(Columns.BOOK_TOTAL).append(" TEXT ").append(", ")
				.append(Columns.PATH).append(" TEXT")
			.append(");");
			
			// Same prefix as in BooksTable, so repeating it is harmless.
			return "CREATE TABLE ".concat(" if not exists  ").concat(createString.toString());
		}
		
		public static String getDropSQL () {
			StringBuilder dropString = new StringBuilder();
			dropString.append("DROP TABLE ").append(TABLE_NAME);
			return dropString.toString();
		}
	}
	
	/**
	 * Book mark
	 */
	public static class BookMarkTable {
		
		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "book_mark";
		
		/**
		 * Columns
		 */
		public static class Columns {
			public static final String ID = "id";
			public static final String MARK_SUMMARY = "mark_summary";
			public static final String MARK_PAGE = "mark_page";
			public static final String CREATE_AT = "create_at";
		}
		
		/**
		 * SQL Creating
		 */
		public static String getCreateSQL() {
			StringBuilder createString = new StringBuilder();
			// id has no PRIMARY KEY or UNIQUE constraint, so several bookmark rows can share one
			// id. mark_page is TEXT like the other plain columns.
			createString.append(TABLE_NAME).append("( ")
				.append(Columns.ID).append(" TEXT").append(", ")
				.append(Columns.MARK_SUMMARY).append(" TEXT ").append(", ")
				.append(Columns.MARK_PAGE).append(" TEXT").append(",")
				.append(Columns.CREATE_AT).append(" TIMESTAMP default (DATETIME('now', 'localtime'))")
			.append(");");
			
			// create_at is filled with the local timestamp when an insert leaves it out.
			return "CREATE TABLE ".concat(" if not exists ").concat(createString.toString());
		}
		
		public static String getDropSQL () {
			StringBuilder dropString = new StringBuilder();
			dropString.append("DROP TABLE ").append(TABLE_NAME);
			return dropString.toString();
		}
	}
	
	/**
	 * ActionStatus
	 */
	public static class ActionStatusTable {
		
		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "action_status";
		
		public static class Columns {
			public static final String ID = "id";
			public static final String ACTION_TYPE = "action_type";
			public static final String CREATE_AT = "create_at";			
		}
		
		/**
		 * SQL Creating
		 */
		public static  String getCreateSQL() {
			StringBuilder createString = new StringBuilder();
			// id has no constraint here either, so rows with the same id may repeat. Only
			// create_at has a default.
			createString.append(TABLE_NAME).append("( ")
				.append(Columns.ID).append(" varchar(100) ").append(", ")
				.append(Columns.ACTION_TYPE).append(" TEXT ")	
				.append(",")
				.append(Columns.CREATE_AT).append(" TIMESTAMP default (DATETIME('now', 'localtime')) ")
			.append(");");
			// Repeated creation is a no-op because of "if not exists".
			return "CREATE TABLE ".concat(" if not exists  ").concat(createString.toString());
		}
		
		public static String getDropSQL () {
			StringBuilder dropString = new StringBuilder();
			dropString.append("DROP TABLE ").append(TABLE_NAME);
			return dropString.toString();
		}
	}
	
	/**
	 * Favorite
	 */
	public static class FavoriteTable {
		
		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "favorite";
		
		public static class Columns {
			public static final String ID = "id";
			public static final String FAV_TYPE = "fav_type";
			public static final String FAV_NAME = "fav_name";	
			public static final String FAV_URL = "fav_url";
			public static final String CREATE_AT = "create_at";			
		}
		
		/**
		 * SQL Creating
		 */
		public static  String getCreateSQL() {
			StringBuilder createString = new StringBuilder();
			// Same pattern as ActionStatusTable: id is neither a key nor unique, and no column is
			// NOT NULL.
			createString.append(TABLE_NAME).append("( ")
				.append(Columns.ID).append(" varchar(100) ").append(", ")
				.append(Columns.FAV_TYPE).append(" TEXT").append(", ")
				.append(Columns.FAV_NAME).append(" TEXT ").append(", ")
				.append(Columns.FAV_URL).append(" TEXT").append(",")
				.append(Columns.CREATE_AT).append(" TIMESTAMP default (DATETIME('now', 'localtime')) ")
			.append(");");
			// Running it again leaves an existing favorite table and its rows untouched.
			return "CREATE TABLE ".concat(" if not exists  ").concat(createString.toString());
		}
		
		public static String getDropSQL () {
			StringBuilder dropString = new StringBuilder();
			dropString.append("DROP TABLE ").append(TABLE_NAME);
			// The drop removes the table and all its rows.
			return dropString.toString();
		}
	}

}
