/**
 * The race's standings grid. Column 2 holds each row's 1-based finishing position. The race
 * that fills it is not part of this code.
 */
public class Table {

	/**
	 * Indexed column first, then row: cells[column][row].
	 */
	int[][] cells;

	public Table(int columns, int rows) {
		cells = new int[columns][rows];
	}

	int get(int column, int row) {
		return cells[column][row];
	}

	void clear() {
		// Zeroes every cell, which also wipes the finishing positions in column 2.
		for (int c = 0; c < cells.length; c++) {
			for (int r = 0; r < cells[c].length; r++) {
				cells[c][r] = 0;
			}
		}
	}
}
