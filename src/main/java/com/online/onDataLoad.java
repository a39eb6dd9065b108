package com.online;

/**
 * Told the result of a network lookup: the loaded list (null when it failed) and whether there is
 * a connection.
 */
public interface onDataLoad {
    /**
     * A null result means the fetch failed, as URLFind reports it.
     */
    void onlistLoaded(String[] result);

    void isInternetAvailable(boolean internet_or_not);
}
