package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Diff algorithm based on the longest common subsequence. Runs of deletions
 * followed by the same number of insertions at the same position are
 * reported as changes instead of separate deletions and insertions.
 * </p>
 */
public class LcsDiff {

	/**
	 * c[i][j] is the LCS length of the first i items of p and the first j items of q. Items are
	 * compared with equals on p's side.
	 */
	public static EditOperation[] diff(Object[] p, Object[] q) {
		int[][] c = new int[p.length + 1][q.length + 1];
		for (int i = 1; i <= p.length; i++) {
			for (int j = 1; j <= q.length; j++) {
				if (p[i - 1].equals(q[j - 1])) {
					c[i][j] = 1 + c[i - 1][j - 1];
				} else {
					c[i][j] = Math.max(c[i - 1][j], c[i][j - 1]);
				}
			}
		}
		int i = p.length;
		int j = q.length;
		List<EditOperation> result = new ArrayList<EditOperation>(Math.max(
				p.length, q.length) + 1);
		// Backtracks from the end and prefers inserting on ties. The operations are collected back
		// to front and reversed at 813.
		while (i != 0 && j != 0) {
			if (p[i - 1].equals(q[j - 1])) {
				i--;
				j--;
			} else if (c[i][j - 1] >= c[i - 1][j]) {
				j--;
				result.add(new EditOperation(EditType.INSERT, i, j));
			} else {
				i--;
				result.add(new EditOperation(EditType.DELETE, i, j));
			}
		}
		while (j != 0) {
			j--;
			result.add(new EditOperation(EditType.INSERT, i, j));
		}
		while (i != 0) {
			i--;
			result.add(new EditOperation(EditType.DELETE, i, j));
		}
		Collections.reverse(result);
		// Example: p = [a, b], q = [x, y] gives DELETE 0, DELETE 1, then two INSERTs at old index
		// 2. These merge into CHANGE 0 to 0 and CHANGE 1 to 1.
		for (i = 0; i < result.size() - 1; i++) {
			EditOperation op = result.get(i);
			if (op.type == EditType.DELETE) {
				int h;
				for (h = i + 1; h < result.size(); h++) {
					EditOperation deleteAhead = result.get(h);
					if (deleteAhead.type != EditType.DELETE
							|| deleteAhead.oldIndex != op.oldIndex + (h - i)) {
						break;
					}
				}
				int dc = h - i; // delete count
				for (j = h; j < result.size() && j - h < dc; j++) {
					EditOperation insertAhead = result.get(j);
					if (insertAhead.type != EditType.INSERT
							|| insertAhead.oldIndex != op.oldIndex + dc) {
						break;
					}
				}
				int ic = j - h; // insert count
				// Only equal counts merge. A longer or shorter insert run leaves the deletes as
				// they are.
				if (dc == ic) {
					// change range with the same length of delete and insert
					for (j = i; j < i + dc; j++) {
						result.set(j, new EditOperation(EditType.CHANGE,
								result.get(j).oldIndex, result.get(j + dc).newIndex));
					}
					// remove insert operations
					while (ic-- > 0) {
						result.remove(i + dc);
					}
				} 
			}
		}
		return result.toArray(new EditOperation[result.size()]);
	}

}
