package com.zalnoren.data;

/**
 * A player kept on the device, with the user's notes and whether the player is subscribed.
 */
public class FavoritePlayer extends BaseEntity {

    /**
     * Set one by one, never from JSON; saved whole with the entity, so the player goes into the
     * same stream.
     */
    private Player player;
    private String notes;
    private boolean subscribed;

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
