/*
 * Shows six small read-only boards that mirror games stored under the keys game1 to game6 in the
 * Firebase Realtime Database, and opens WatchActivity for a tapped game. onCreateView inflates the
 * layout, switches each board off, and registers one value listener per key. Each update arrives
 * as a string of letter pairs: hexToBytes turns it into bytes, and bytesToInts turns those into a
 * square array of cell values, which is loaded into the matching board. The value "0" marks an
 * empty slot and switches that board off, which also makes its tile ignore taps. The listeners are
 * kept in an array so that onDestroyView can detach them using the same index-to-key pairing.
 */
package com.ralranex.game.shashki;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LiveGamesDialog extends DialogFragment {

    public interface Listener {}
    /**
     * Board n shows key "gamen" and is captured by its own listener and its own tap handler.
     */
    private BoardViewDummy board1, board2, board3, board4, board5, board6;
    private View dialogView;
    private GameActivity activity;
    private DatabaseReference database;
    /**
     * Slot i holds the listener registered on key "game" + (i + 1), which is the pairing
     * onDestroyView relies on to remove each one.
     */
    private final ValueEventListener[] listeners = new ValueEventListener[6];


    /**
     * Must be called before the close button or any tile is tapped, since both handlers use
     * activity.
     */
    public void setActivity(GameActivity activity){
        this.activity = activity;
    }


    public void setListener(LiveGamesDialog.Listener listener) {
    }


    // Callback to initialize Dialog UI
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the returned view is what
        // DialogFragment places in the dialog.
        dialogView = inflater.inflate(R.layout.dialog_live, container, false);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        board1 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly1);
        // Starts switched off, so the tile shows no game and ignores taps until the first database
        // value arrives; invalidate queues a redraw.
        board1.powerOff = true;
        board1.invalidate();
        // A single root reference is shared by all six listeners and by onDestroyView.
        database = FirebaseDatabase.getInstance().getReference();
        // addValueEventListener delivers the current value once and then every later change, on
        // the main thread, until the listener is removed.
        listeners[0] = database.child("game1").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the key is missing, the board keeps its previous state and is not redrawn.
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    // The string "0" means no game in this slot; any other value is an encoded
                    // board.
                    if (!value.equals("0")) {
                        board1.powerOff = false;
                        // Two letters make one byte and four bytes make one cell, so a 64-cell
                        // board arrives as 512 characters, which gives 256 bytes and then 64 ints.
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        // The cell count is treated as a perfect square: 64 cells give side 8 and
                        // 100 give 10. A non-square count is truncated, so 50 gives 7.
                        int side = (int) Math.sqrt(ar.length);
                        // Resizes only when the side changes, so repeated updates of a game on the
                        // same board size skip the resize.
                        if ( side != board1.columns) {
                            board1.rows = board1.columns = side;
                            board1.resizeBoard();
                        }
                        // The cells are loaded before updateParityFlags runs, the same order every
                        // board uses.
                        board1.setSquare(ar);
                        board1.updateParityFlags();
                    } else {
                        board1.powerOff = true;
                    }
                    board1.invalidate();
                }
            }
        });
        board2 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly2);
        board2.powerOff = true;
        board2.invalidate();
        listeners[1] = database.child("game2").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    if (!value.equals("0")) {
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        // Boards two to six resize on every update, whether or not the side
                        // changed, and are switched on only after their cells are loaded.
                        board2.rows = board2.columns = (int) Math.sqrt(ar.length);
                        board2.resizeBoard();
                        board2.setSquare(ar);
                        board2.updateParityFlags();
                        board2.powerOff = false;
                    } else {
                       board2.powerOff = true;
                    }
                    board2.invalidate();
                }
            }
        });
        board3 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly3);
        board3.powerOff = true;
        board3.invalidate();
        listeners[2] = database.child("game3").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    if (!value.equals("0")) {
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        board3.rows = board3.columns = (int) Math.sqrt(ar.length);
                        board3.resizeBoard();
                        board3.setSquare(ar);
                        board3.updateParityFlags();
                        board3.powerOff = false;
                    } else {
                        board3.powerOff = true;
                    }
                    board3.invalidate();
                }
            }
        });
        board4 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly4);
        board4.powerOff = true;
        board4.invalidate();
        listeners[3] = database.child("game4").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    if (!value.equals("0")) {
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        board4.rows = board4.columns = (int) Math.sqrt(ar.length);
                        board4.resizeBoard();
                        board4.setSquare(ar);
                        board4.updateParityFlags();
                        board4.powerOff = false;
                    } else {
                        board4.powerOff = true;
                    }
                    board4.invalidate();
                }
            }
        });
        board5 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly5);
        board5.powerOff = true;
        board5.invalidate();
        listeners[4] = database.child("game5").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    if (!value.equals("0")) {
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        board5.rows = board5.columns = (int) Math.sqrt(ar.length);
                        board5.resizeBoard();
                        board5.setSquare(ar);
                        board5.updateParityFlags();
                        board5.powerOff = false;
                    } else {
                        board5.powerOff = true;
                    }
                    board5.invalidate();
                }
            }
        });
        board6 = (BoardViewDummy) dialogView.findViewById(R.id.viewonly6);
        board6.powerOff = true;
        board6.invalidate();
        listeners[5] = database.child("game6").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // getting a DatabaseError
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue().toString();
                    if (!value.equals("0")) {
                        byte[] bytes = hexToBytes(value);
                        int[] ar = bytesToInts(bytes);
                        board6.rows = board6.columns = (int) Math.sqrt(ar.length);
                        board6.resizeBoard();
                        board6.setSquare(ar);
                        board6.updateParityFlags();
                        board6.powerOff = false;
                    } else {
                        board6.powerOff = true;
                    }
                    board6.invalidate();
                }
            }
        });

        // Each tile from live1 to live6 opens the game of the board with the same number.
        RelativeLayout liveGame = (RelativeLayout) dialogView.findViewById(R.id.live1);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A switched-off board means there is no live game in that slot, so the tap does
                // nothing.
                if(board1.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                // WatchActivity receives the database key under the extra "key", the same key this
                // tile's board listens to.
                intent.putExtra("key", "game1");
                LiveGamesDialog.this.startActivity(intent);
            }
        });
        liveGame = (RelativeLayout) dialogView.findViewById(R.id.live2);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(board2.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                intent.putExtra("key", "game2");
                LiveGamesDialog.this.startActivity(intent);
            }
        });
        liveGame = (RelativeLayout) dialogView.findViewById(R.id.live3);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(board3.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                intent.putExtra("key", "game3");
                LiveGamesDialog.this.startActivity(intent);
            }
        });
        liveGame = (RelativeLayout) dialogView.findViewById(R.id.live4);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(board4.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                intent.putExtra("key", "game4");
                LiveGamesDialog.this.startActivity(intent);
            }
        });
        liveGame = (RelativeLayout) dialogView.findViewById(R.id.live5);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(board5.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                intent.putExtra("key", "game5");
                LiveGamesDialog.this.startActivity(intent);
            }
        });
        liveGame = (RelativeLayout) dialogView.findViewById(R.id.live6);
        liveGame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(board6.powerOff) return;
                final Intent intent = new Intent(activity, WatchActivity.class);
                intent.putExtra("key", "game6");
                LiveGamesDialog.this.startActivity(intent);
            }
        });

        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches each listener from the key it was added to; otherwise the callbacks would keep
        // writing into the boards of a destroyed view.
        for (int i = 0; i < listeners.length; i++)
            database.child("game" + (i + 1)).removeEventListener(listeners[i]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. Window features have to be requested before content is set on the
        // dialog, so this is done while the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Decodes two letters per byte, each letter a nibble counted up from 'A': "BC" gives 1*16 + 2
     * = 18. Null input returns null, and an odd trailing letter is dropped because len rounds
     * down.
     */
    private byte[] hexToBytes(String data) {
        if (data == null) {
            return null;
        } else {
            int len = data.length() / 2;
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++)
                result[i] = (byte) ( ((data.charAt(2*i) - 65) * 16 + (data.charAt(2*i+1)) - 65  ) );
            return result;
        }
    }


    /**
     * Reads big-endian 32-bit ints through DataInputStream, four bytes each. Bytes left over past
     * a multiple of four are ignored, so 10 bytes give 2 ints.
     */
    int[] bytesToInts(byte[] data) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(bis);
            int[] ar = new int[data.length/4];
            for (int idx =0; idx < ar.length; idx++ ) {
                ar[idx] = din.readInt();
            }
            return ar;
        }
        catch (IOException e) {
            // The loop reads only as many ints as the bytes can hold, so readInt on the in-memory
            // stream does not run out. The checked IOException is only rewrapped as unchecked.
            throw new RuntimeException(e);
        }
    }

}
