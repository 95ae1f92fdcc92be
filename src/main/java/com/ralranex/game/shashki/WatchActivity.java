/*
 * Shows a live board read from Firebase Realtime Database under the child named by the intent's
 * "key" extra. Each value change carries a letter-encoded string. hexToBytes and bytesToInts
 * decode it into a square list of cell values for BoardViewDummy, which resizes when the side
 * length changes. The value "0" switches the view to powerOff instead. The listener added in
 * onCreate is removed in onDestroy.
 */
package com.ralranex.game.shashki;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class WatchActivity extends AppCompatActivity {
    private BoardViewDummy boardView;

    private DatabaseReference database;
    private ValueEventListener listener;

    // each byte is encoded as two letters 'A'..'P' (high nibble first)
    private byte[] hexToBytes(String s) {
        // A trailing odd character is dropped because len rounds down. "BC" gives 1 * 16 + 2 = 18,
        // and values above 127 wrap, so "PP" is stored as -1.
        if (s == null) return null;
        int len = s.length() / 2;
        byte[] r = new byte[len];
        for (int i = 0; i < r.length; i++) {
            int x = i * 2;
            int b = (s.charAt(x) - 'A') * 16 + (s.charAt(x + 1) - 'A');
            r[i] = (byte) b;
        }
        return r;
    }

    /**
     * Reads big-endian 4-byte ints. Leftover bytes beyond a multiple of four are ignored, so the
     * stream never runs short. Bytes 0, 0, 1, 2 give 258.
     */
    int[] bytesToInts(byte[] data) {
        try {
            ByteArrayInputStream bits = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bits);
            int[] ints = new int[data.length / 4];
            for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
            return ints;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream);

        // Keeps the screen on while the stream is being watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The database child to follow. It also selects the channel label, and keys other than
        // game1 to game6 leave the label unchanged.
        final String key = getIntent().getStringExtra("key");

        TextView channel = findViewById(R.id.channel);
        if (key.equals("game1"))
            channel.setText(R.string.channel_1);
        else if (key.equals("game2"))
            channel.setText(R.string.channel_2);
        else if (key.equals("game3"))
            channel.setText(R.string.channel_3);
        else if (key.equals("game4"))
            channel.setText(R.string.channel_4);
        else if (key.equals("game5"))
            channel.setText(R.string.channel_5);
        else if (key.equals("game6"))
            channel.setText(R.string.channel_6);

        boardView = findViewById(R.id.streaming);
        boardView.pieceInset = 4;

        database = FirebaseDatabase.getInstance().getReference();
        listener = database.child(key).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node changes nothing and triggers no redraw.
                if (snapshot.exists()) {
                    String hex = snapshot.getValue().toString();
                    // The string "0" marks the stream as off; anything else is treated as an
                    // encoded board.
                    if (!hex.equals("0")) {
                        boardView.powerOff = false;
                        byte[] data = hexToBytes(hex);
                        int[] ints = bytesToInts(data);
                        // The board is square, so its side is the root of the cell count: 64 ints
                        // give 8, and 100 give 10.
                        int s = (int) Math.sqrt(ints.length);
                        // Resizes only when the side changes, and pieceInset is set again after
                        // resizeBoard.
                        if (s != boardView.columns) {
                            boardView.columns = boardView.rows = s;
                            boardView.resizeBoard();
                            boardView.pieceInset = 4;
                        }
                        boardView.setSquare(ints);
                        boardView.updateParityFlags();
                    } else {
                        boardView.powerOff = true;
                    }

                    // Redraws for both a board update and the power-off state.
                    boardView.invalidate();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches using the same key as onCreate, so no further updates reach the destroyed
        // views.
        database.child(getIntent().getStringExtra("key")).removeEventListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate, and it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
