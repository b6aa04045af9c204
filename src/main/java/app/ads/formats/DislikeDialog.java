package app.ads.formats;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom dislike dialog. It lists the ad's filter words; picking one closes the dialog and reports
 * the word.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final List<FilterWord> words;
    private FilterWordCallback filterWordCallback;
    private PromptCallback promptCallback;

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        words = dislikeInfo.getFilterWords();
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (filterWordCallback != null) {
                    filterWordCallback.onFilterWordSelected(words.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public void setFilterWordCallback(FilterWordCallback callback) {
        this.filterWordCallback = callback;
    }

    public void setPromptCallback(PromptCallback callback) {
        this.promptCallback = callback;
    }

    public interface FilterWordCallback {
        void onFilterWordSelected(FilterWord filterWord);
    }

    public interface PromptCallback {
        void onPromptSelected(PersonalizationPrompt personalizationPrompt);
    }
}
