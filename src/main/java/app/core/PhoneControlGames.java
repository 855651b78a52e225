/*
 * Adds no fields or behaviour; title, subtitle and items go to TitledRow as they are.
 */
package app.core;

import java.util.ArrayList;

/**
 * Featured row of games played with the phone as controller: a title, a subtitle and the games.
 */
public final class PhoneControlGames extends TitledRow {
    public PhoneControlGames(String title, String subtitle, ArrayList items) {
        super(title, subtitle, items);
    }
}
