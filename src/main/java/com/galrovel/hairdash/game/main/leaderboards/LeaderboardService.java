/*
 * Defines the leaderboard calls the game makes, plus a NULL_SERVICE fallback whose methods only
 * print the request to standard output.
 */
package com.galrovel.hairdash.game.main.leaderboards;

public interface LeaderboardService {
	void showInfiniteLeaderboard();
	void submitScore(int totalScore);
	static LeaderboardService NULL_SERVICE() {
		return new LeaderboardService() {
			@Override
			public void showInfiniteLeaderboard() {
				System.out.println("NULL LEADERBOARDSERVICE");
				System.out.println("SHOW INFINITE LEADERBOARD");
			}

			@Override
			public void submitScore(int totalScore) {
				System.out.println("NULL LEADERBOARDSERVICE");
				System.out.println("SUBMIT SCORE "+ totalScore);
			}
		};
	}
}
