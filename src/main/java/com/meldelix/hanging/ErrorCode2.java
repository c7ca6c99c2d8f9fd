/*
 * Declares a flat enum of error constants with no fields or methods. Each constant's ordinal is
 * its declaration position, so inserting or reordering constants shifts later ordinals.
 */
package com.meldelix.hanging;

public enum ErrorCode2
{
    /**
     * Unrecognized is declared first, so it has ordinal 0.
     */
    Unrecognized, 
    NoConnection, 
    TimedOut, 
    InternalServerError, 
    InternalClientError, 
    UnauthorizedAccess, 
    EmailAlreadyExists, 
    IncorrectPassword, 
    UserNotFound, 
    UsernameAlreadyExists, 
    UsernameTooLong, 
    UnactivatedAccount, 
    LoginFailed, 
    InvalidMessage, 
    ValidationFailed, 
    TooManyGames, 
    ServiceTooManyGames, 
    InvalidMove, 
    PasswordNotSet, 
    AccountMergeInProgress, 
    TooManyTweets, 
    UnauthorizedTwitterAccess, 
    AttSmsValidationRequestSent, 
    PreconditionFailed;
}
