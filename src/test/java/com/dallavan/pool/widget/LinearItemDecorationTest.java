package com.dallavan.pool.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearItemDecorationTest {
  @Test
  public void dividerGoesBelowEachItemAndAtTheEndsOnlyWhenAsked() {
    RecyclerView plain = laidOutList(new LinearItemDecoration(0xFF000000, 4, false, false));
    RecyclerView.LayoutManager lm = plain.getLayoutManager();
    assertEquals(0, lm.getTopDecorationHeight(plain.getChildAt(0)));
    assertEquals(4, lm.getBottomDecorationHeight(plain.getChildAt(0)));
    assertEquals(0, lm.getBottomDecorationHeight(plain.getChildAt(2)));

    RecyclerView ends = laidOutList(new LinearItemDecoration(0xFF000000, 4, true, true));
    lm = ends.getLayoutManager();
    assertEquals(4, lm.getTopDecorationHeight(ends.getChildAt(0)));
    assertEquals(0, lm.getTopDecorationHeight(ends.getChildAt(1)));
    assertEquals(4, lm.getBottomDecorationHeight(ends.getChildAt(2)));
  }

  private static RecyclerView laidOutList(RecyclerView.ItemDecoration decoration) {
    RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    list.setLayoutManager(new LinearLayoutManager(list.getContext()));
    list.addItemDecoration(decoration);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

      @Override
      public int getItemCount() {
        return 3;
      }
    });
    list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 400, 800);
    return list;
  }
}
