package com.video.library.db;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * LiteOrm table of per-episode playback positions, keyed by play_id_code.
 */
@Table("play_progress_db")
public class PlayHistoryBean {

    /**
     * BY_MYSELF: the caller sets the key, so saving the same episode again replaces its row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("play_id_code")
    private String play_id_code;

    /**
     * Playback position in milliseconds, kept as text.
     */
    @Column("progress")
    private String progress;

    /**
     * The position is in milliseconds, as text: "90000" means 90 seconds, one and a half minutes
     * in.
     */
    public PlayHistoryBean(String playIdCode, String progress) {
        this.play_id_code = playIdCode;
        this.progress = progress;
    }

    public String getPlay_id_code() {
        return play_id_code;
    }

    public void setPlay_id_code(String play_id_code) {
        this.play_id_code = play_id_code;
    }

    /**
     * Callers get the text back and must parse it themselves, for example with Long.parseLong.
     */
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
