package cyretix.paradva.signography;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import paradva.cyretix.nikads.view.model.AdsResponce;

public class AdsRecylerView extends RecyclerView.Adapter<AdsRecylerView.Holder> {

    /**
     * Held by reference, not copied, so the rows reflect whatever this list holds and getItemCount
     * fails if it is null.
     */
    List<AdsResponce> adsResponces;

    /**
     * Used only to start the store intents; because it need not be an Activity, each intent adds
     * FLAG_ACTIVITY_NEW_TASK, which startActivity requires from a non-Activity context.
     */
    Context context;

    public AdsRecylerView(Context context, List<AdsResponce> adsResponces) {
        this.adsResponces = adsResponces;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads_first, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int i) {

        final AdsResponce adsResponce = adsResponces.get(i);
        // NetworkPolicy.OFFLINE restricts this first attempt to cached data, so a cached icon
        // appears without any network traffic; onlyScaleDown leaves icons already under 100x100 at
        // their own size.
        Picasso.get().load(adsResponce.getIcon()).resize(100, 100).onlyScaleDown().networkPolicy(NetworkPolicy.OFFLINE).into(holder.ivImage1, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                // Runs only after the cache-only load fails; this retry may use the network and
                // shows progress_animation while loading and also if this load fails.
                Picasso.get().load(adsResponce.getIcon()).resize(100, 100).onlyScaleDown().placeholder(R.drawable.progress_animation).error(R.drawable.progress_animation).into(holder.ivImage1);
            }
        });
        holder.tvItem.setText(adsResponce.getName());
        // A TextView scrolls marquee-ellipsized text only while selected, so this matters if the
        // layout sets that ellipsizing.
        holder.tvItem.setSelected(true);
        holder.ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every underscore becomes a dot, so a stored name "com_example_app" yields the id
                // "com.example.app"; a null package name throws here.
                String link = adsResponce.getPackagename().replace("_", ".");
                try {
                    Intent adsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
                    adsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(adsIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent adsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link));
                    adsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(adsIntent);
                }
            }
        });

        // Repeats the icon handler, so tapping anywhere on the row opens the same store page.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = adsResponce.getPackagename().replace("_", ".");
                try {
                    Intent adsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
                    adsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(adsIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent adsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link));
                    adsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(adsIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return adsResponces.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private PorterShapeImageView ivImage1;
        private TextView tvItem;
        private LinearLayout root;

        public Holder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivImage1 = itemView.findViewById(R.id.iv_Image1);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }
}
