/*
 * List adapter for vocabulary rows, each showing a picture, word, meaning and transcription, with
 * a note toggle and a play-sound button. Picture and sound are found by turning an item's CO
 * string into a resource name with ChuyenCode, then reading that field from R.drawable or R.raw by
 * reflection. The note toggle edits the integer list passed to the constructor. The adapter keeps
 * that same list object rather than a copy, so the caller sees every change, and it rewrites the
 * private file "<TenNTV>.txt" after each toggle. Sound playback first asks mStorage for a
 * streaming URL and falls back to the bundled raw resource through PlaySoundUs.
 */
package com.garmedor.greek5000wordswithpictures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

public class ListAdaptermTuVungNote extends ArrayAdapter<TuVungFireBase>
{
    public int sizeListTuvung;
    /**
     * Overwritten by every getView call, so it only describes the row currently being built; the
     * click handlers therefore re-read getItem(position) at click time instead of using this
     * field.
     */
    TuVungFireBase currentItem = new TuVungFireBase();
    Context context;
    Activity activity;
    /**
     * Indexes of noted words, held by reference: additions and removals made by the note toggle
     * change the caller's list too.
     */
    private java.util.List<Integer> ListNote;
    public String TenNTV;
    public StorageReference mStorage;
    private  Boolean isNetwork = true;
    public ListAdaptermTuVungNote(Context context, int textViewResourceId,
                                  List<TuVungFireBase> items, List<Integer> lstNote,String tenntv,StorageReference ms) {
        super(context, textViewResourceId, items);
        this.context =context;
        activity = (Activity) context;
        mStorage = FirebaseStorage.getInstance().getReference();
        sizeListTuvung = items.size();
        ListNote = lstNote;
        TenNTV = tenntv;
        // The reference passed in replaces the storage root assigned just above, so sound files
        // are looked up under ms.
        mStorage = ms;
    }

    /**
     * Scans Note linearly for iD, unboxing each element for the comparison. A null list counts as
     * not containing the id, so every row then shows as unnoted.
     */
    private boolean CheckInListNote(int iD, List<Integer> Note)
    {
        if(Note != null) {
            for(int i = 0; i < Note.size(); i++) {
                if(Note.get(i) == iD) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds a resource name: "ta", then characters 0 to 35 of IN except indexes 16 to 19, which
     * is 32 characters. Each enabled flag inserts its marker: "6a" after index 0, "4d" after index
     * 9, "5b" after index 15. Example with only is6a: "ta" + c0 + "6a" + c1..c15 + c20..c35, 36
     * characters in all. A null IN or one shorter than 36 characters throws inside the try and
     * yields "", which matches no resource field.
     */
    private  String ChuyenCode(String IN,boolean is5b,boolean is6a,boolean is4d){
        try {
            String temp = "ta";
            int ii = IN.length();
            char[] chars= new char[ii];
            chars = IN.toCharArray();
            for(byte b = 0; b < 36; ++b) {
                if(!(b > 15 && b < 20)){
                    temp = temp + chars[b];
                    if(is5b && b == 15) temp = temp + "5b";
                    if(is6a && b == 0) temp = temp + "6a";
                    if(is4d && b == 9) temp = temp + "4d";
                }
            }
            return temp;
        }
        catch(Exception ex) {
            return "";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void PlaySoundUs (int position){
        try {
            Field myField = R.raw.class.getField(ChuyenCode(Objects.requireNonNull(getItem(position)).CO, false, true, false));
            final int Musicint = ((int) myField.get(null));
            MediaPlayer mMediaPlayer = MediaPlayer.create(context, Musicint);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }

            });
            mMediaPlayer.start();
        } catch (Exception ex) {
        }
    }
    /**
     * Overwrites the app-private file "<TenNTV>.txt" (MODE_PRIVATE replaces old content) with the
     * notes as comma-separated integers. For example, [3, 7, 12] gives "3,7,12", [5] gives "5",
     * and an empty list leaves an empty file. Nothing is written when either argument is null, and
     * IOExceptions are ignored.
     */
    private void WriteTextFile(List<Integer> ListNote, String TenNTV) {
        if (ListNote != null && TenNTV != null) {
            try {
                String FilesName = TenNTV + ".txt";
                String VB = "";
                FileOutputStream fOut = activity.openFileOutput(FilesName, Context.MODE_PRIVATE);
                OutputStreamWriter outputWriter = new OutputStreamWriter(fOut);
                if (ListNote.size() == 0) {
                    outputWriter.write(VB);
                    outputWriter.flush();
                    outputWriter.close();
                    return;
                }
                if(ListNote.size() == 1) VB=VB+String.valueOf(ListNote.get(0));
                if (ListNote.size() > 1) {
                    VB = VB + String.valueOf(ListNote.get(0));
                    for (int i = 1; i < ListNote.size(); i++) {
                        VB = VB + "," + String.valueOf(ListNote.get(i));
                    }
                }
                outputWriter.write(VB);
                outputWriter.flush();
                outputWriter.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Streams "<name>.mp3" from mStorage using the same "6a" name as the raw resource. A failed
     * URL lookup, a data-source IOException or any synchronous exception falls back to
     * PlaySoundUs; the streaming player is released first.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void PhatAmThanh(final int position) {

        // Outside the try, so a missing item throws NullPointerException to the caller before any
        // playback is attempted.
        final TuVungFireBase selectedItem = Objects.requireNonNull(getItem(position));

        if (isNetwork) {
            try {
                //  code của từ.
                String fileName = ChuyenCode(selectedItem.CO,false,true,false);
                // Created before the URL lookup so that either asynchronous callback can release
                // it when streaming fails.
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // getDownloadUrl completes later on a listener, which is why position and the
                // player are captured as final locals.
                mStorage.child(fileName + ".mp3").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        try {
                            mediaPlayer.setDataSource(String.valueOf(uri));
                            // Returns before preparation finishes; playback begins in the
                            // onPrepared listener registered next.
                            mediaPlayer.prepareAsync();

                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer player) {
                                    mediaPlayer.start();
                                }
                            });

                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.reset();
                                    mp.release();
                                }
                            });

                        } catch (IOException ex) {
                            mediaPlayer.release();
                            PlaySoundUs(position);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        mediaPlayer.release();
                        PlaySoundUs(position);
                    }
                });
            } catch (Exception ex) {
                PlaySoundUs(position);
            }
        } else {
            isNetwork = false;
        }
    }
    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public View getView(final int position,View convertView,  @NonNull ViewGroup parent)
    {
        // When getItem returns null, currentItem keeps whatever value it held before.
        if (getItem(position) != null) {
            currentItem = getItem(position);
        }
        // Only a missing row is inflated (with no parent); a recycled row is reused, and its
        // listeners and images are all reassigned below.
        if(convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_dong_tu_vung_note,null);
        }

        final ImageView HinhAnh = (ImageView) convertView.findViewById(R.id.imageViewHinhAnh);

        // Dialog title is "TE (KT)" and its body is CT of the item at this position; any failure
        // while showing it is ignored.
        HinhAnh.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                try {
                    ViewDialog alert = new ViewDialog();
                    String TenHT = Objects.requireNonNull(getItem(position)).TE + " (" + Objects.requireNonNull(getItem(position)).KT + ")";
                    alert.showDialog((Activity) context,TenHT, Objects.requireNonNull(getItem(position)).CT,true);
                } catch (Exception ex) {
                }}});

        try {
            // Drawable name is ChuyenCode with the "5b" marker; any lookup failure, including a CO
            // shorter than 36 characters, shows loadhinhbiloi instead.
            Field myField = R.drawable.class.getField(ChuyenCode(currentItem.CO,true,false,false));
            final int drawableId = ((int) myField.get(null));
            Picasso.with(getContext())
                    .load(drawableId)
                    .into(HinhAnh);

        } catch (Exception ex) {
            Picasso.with(getContext())
                    .load(R.drawable.loadhinhbiloi)
                    .into(HinhAnh);
        }

        TextView Ten = (TextView) convertView.findViewById(R.id.textViewTen);
        TextView Nghia = (TextView) convertView.findViewById(R.id.textViewNghia);
        TextView PhienAm = (TextView) convertView.findViewById(R.id.textViewPhienAmUs);
        try {
            Ten.setText(currentItem.TE);
            Nghia.setText(currentItem.Nghia);
            PhienAm.setText(currentItem.US);
        }catch (Exception ex)
        {
            Ten.setText("");
            Nghia.setText("");
            PhienAm.setText("");
        }

        final ImageView imageNote = (ImageView) convertView.findViewById(R.id.imageButtonNote);


        // The icon reflects note membership at bind time; the click handler re-checks membership
        // because the list may have changed since.
        if(CheckInListNote( currentItem.Index,ListNote))
        {
            Picasso.with(this.context)
                    .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                    .into(imageNote);
        }
        else
        {
            Picasso.with(this.context)
                    .load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a)
                    .into(imageNote);

        }

        imageNote.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // isCancel picks the toggle direction. Present means remove the index and show the
                // unnoted icon; absent means append it and show the noted icon. In both cases the
                // file is rewritten before the icon changes.
                boolean isCancel =  CheckInListNote(Objects.requireNonNull(getItem(position)).Index, ListNote);
                try
                {
                    if(isCancel){
                        for(int i = 0; i < ListNote.size(); i++){
                            if(ListNote.get(i) ==  Objects.requireNonNull(getItem(position)).Index) {
                                // remove(int) deletes by position, so the loop index picks the
                                // entry to drop.
                                ListNote.remove(i);
                            }
                        }
                        WriteTextFile(ListNote,TenNTV);
                        Picasso.with(context)
                                .load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a)
                                .into(imageNote);
                    }
                    else{
                        ListNote.add(Objects.requireNonNull(getItem(position)).Index);
                        WriteTextFile(ListNote, TenNTV);
                        Picasso.with(context)
                                .load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416)
                                .into(imageNote);
                    }

                } catch (Exception ex) {
                }}});


        ImageView PlayUs = (ImageView) convertView.findViewById(R.id.imageViewPlayUs);
        PlayUs.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                PhatAmThanh(position);
            }
        });
        return convertView;
    }

}
