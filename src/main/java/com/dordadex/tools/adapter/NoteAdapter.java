/*
 * Shows notes as cards with a title, a text preview of the note's HTML content with image tags
 * removed, a cover drawable picked by bgIndex with the note's alpha, and the date. A tap opens
 * NoteEditActivity with the note as the "data" extra. A long press asks for confirmation, removes
 * the note through NoteHistoryUtils by its time value, and then calls the OnNoteDeletedListener.
 * noteList is never edited here, so the cards change only when the owner of the list updates it.
 */
package com.dordadex.tools.adapter;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.activity.NoteEditActivity;
import com.dordadex.tools.bean.NoteBean;
import com.dordadex.tools.utils.NoteHistoryUtils;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    private List<NoteBean> noteList;
    private NoteAdapter.OnNoteDeletedListener onNoteDeletedListener;
    public NoteAdapter(List<NoteBean> noteList) {
        this.noteList = noteList;
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tools_item_note, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        NoteBean note = noteList.get(position);
        holder.tvTitle.setText(note.getTitle());

        // FROM_HTML_MODE_COMPACT needs API 24 (N), so older versions use the one-argument
        // fromHtml. Both branches strip image tags first, so no image placeholders appear in the
        // preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String htmlContent = note.getContent();
            // Removes everything from "<img" up to the next ">", e.g. "a<img src=x>b" becomes
            // "ab".
            htmlContent = htmlContent.replaceAll("<img[^>]*>", "");
            holder.tvContent.setText(Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            String htmlContent = note.getContent();
            htmlContent = htmlContent.replaceAll("<img[^>]*>", "");
            holder.tvContent.setText(Html.fromHtml(htmlContent));
        }

        int bgIndex = note.bgIndex;
        int[] backgrounds = {
                R.drawable.tools_note_1,
                R.drawable.tools_note_2,
                R.drawable.tools_note_3,
                R.drawable.tools_note_4,
                R.drawable.tools_note_5,
                R.drawable.tools_note_6
        };
        // -1 falls back to the first cover. Indexes 0 to 5 pick a drawable, and 6 or more leave
        // the cover as it was.
        if (bgIndex == -1) {
            bgIndex = 0;
        }
        if (bgIndex < backgrounds.length) {
            holder.ivCover.setImageResource(backgrounds[bgIndex]);
            // mutate gives this drawable its own state, so changing its alpha (0 to 255) does not
            // alter other uses of the same resource.
            holder.ivCover.getDrawable().mutate().setAlpha(note.getBackgroundAlpha());
        }

        holder.tvDate.setText(note.getDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the NoteBean as an extra requires it to be Serializable or Parcelable.
                v.getContext().startActivity(
                        new Intent(v.getContext(), NoteEditActivity.class)
                                .putExtra("data", note)
                );
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new PromptThemeDialog(holder.itemView.getContext(), "确认删除该笔记?", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        // The note's time field is the key that removeNote uses to find the stored
                        // note.
                        NoteHistoryUtils.getInstance(holder.itemView.getContext())
                                .removeNote(note.time);
                        if (onNoteDeletedListener != null) {
                            onNoteDeletedListener.onNoteDeleted();
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
                // Returning true consumes the long press, so the click listener does not also open
                // the editor.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return noteList != null ? noteList.size() : 0;
    }

    public void setOnNoteDeletedListener(NoteAdapter.OnNoteDeletedListener listener) {
        this.onNoteDeletedListener = listener;
    }

    static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        ImageView ivCover;
        TextView tvDate;

        NoteViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }


    public interface OnNoteDeletedListener {
        void onNoteDeleted();
    }
}
