/*
 * An Action whose execute rebuilds the users table by calling recreateTable on its UserCache.
 */
package com.meldelix.hanging;

class UserMigrationListener implements Action {
  final UserCache cache;

  UserMigrationListener(UserCache cache) {
    this.cache = cache;
  }

  @Override
  public void execute() {
      cache.recreateTable();
  }
}
