package com.meldelix.hanging;

/**
 * Failure kinds reported through ResultCallback4.onError. Reordering the constants changes their
 * ordinals.
 */
public enum ErrorCode
{
  // Generic Failures
  UnexpectedFailure,
  Cancelled,
  TimedOut,
  NoConnection,

  UnknownServerFailure,

  // User Account Issues
  UnauthorizedAccess,
  AccountMergeInProgress,
  UserNotFound,
  UsernameAlreadyExists,
  UsernameTooLong,
  IncorrectPassword,
  UserEmailAlreadyExists,

  // App Issues
  InvalidMessage,
  ValidationError,

  // Game Errors
  TooManyGames,
  TooManyGamesInvite,
  CouldntMakeGameCurrent,
  InvalidMove,
  InvalidOpponent,
  RandomGameAlreadyPending,

  // Account Creation Errors
  UnactivatedAccount,
  PasswordNotSet,

  // Account Merge Errors
  MergingAccountsTimedOut,
  FacebookUserNotFound,
  FacebookAttachFailed,
  FacebookAlreadyAttached,
  
  // Twitter Errors
  TooManyTweets, 
  UnauthorizedTwitterAccess,
  
  // Payment Errors
  CouldntIdentifyPurchaseUser,
  
  // Content Access
  RemoteContentFetchFailed,
  
  // AT&T SMS validation
  AttSmsValidationRequestSent,
  AttSmsValidationUnkownFailure;
}
