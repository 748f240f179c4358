package com.zalnoren.fragments;

/**
 * The games of one division on one date.
 */
public class DivisionGamesFragment extends EventGamesFragment {

    private int divisionId;

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    /**
     * Until setDivisionId is called this stays 0, which the parent treats as all divisions.
     */
    @Override
    protected int getDivisionId() {
        return divisionId;
    }
}
