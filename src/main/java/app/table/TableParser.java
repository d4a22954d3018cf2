/*
 * Builds a Table from comma-separated text: the first line becomes the headers and each later line
 * a row.
 */
package app.table;

import com.badlogic.gdx.files.FileHandle;

public class TableParser {

	/**
	 * 第一行是表头，其余每行是一条以逗号分隔的数据；读取失败时返回 null。
	 */
	public static Table parse (FileHandle path) {
		try {
			String text = path.readString();
			String[] lines = text.split("\n");
			// Limit -1 keeps trailing empty fields, so "a,b," gives three cells; trim also drops a
			// "\r" from Windows line endings.
			String[] headers = lines[0].trim().split(",", -1);
			String[][] data = new String[lines.length - 1][];
			for (int i = 0; i < data.length; i++) {
				data[i] = lines[i + 1].trim().split(",", -1);
			}
			return new Table(headers, data);
		} catch (Exception exception) {
			return null;
		}
	}

}
