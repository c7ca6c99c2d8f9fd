/*
 * Ordered column names of a game record table, beginning with the primary key column pk.
 */
package com.meldelix.hanging;

public class GameColumns
{
	public static final String[] columnNames = {
		"pk",
		"game_id",
		"create_round_number",
		"solve_round_number",
		"tray_piece_ids",
		"piece_ids",
		"bonus_index",
		"bonus_type",
		"guess_letters",
		"lifeline_type",
		"lifeline_letters",
		"lifeline_letter_positions",
		"lifeline_counts",
		"tiles_animated" };
}
