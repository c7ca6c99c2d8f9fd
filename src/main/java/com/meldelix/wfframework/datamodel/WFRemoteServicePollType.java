package com.meldelix.wfframework.datamodel;

/**
 * Why a games poll is made. PollGamesTask sends it as the poll_type header: Game as "poll", Load
 * as "load", EmptyDB as "empty_db" and Timer as "timer".
 */
public enum WFRemoteServicePollType {
    Game,
    Load,
    EmptyDB,
    Timer
}
