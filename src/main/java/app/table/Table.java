/*
 * Plain holder for a header row and the data rows as string arrays, filled by TableParser.
 */
package app.table;

/**
 * 表示由表头和各行数据组成的表格。
 */
public class Table {

	public String[] headers;
	public String[][] rows;

	public Table (String[] headers, String[][] rows) {
		this.headers = headers;
		this.rows = rows;
	}

}
