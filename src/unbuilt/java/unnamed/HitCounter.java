/*
 * Counts hits per integer category in a map and returns every category tied for the highest count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HitCounter
{
   public final HashMap counts = new HashMap();

   public final void increment(int category)
   {
      Integer current = (Integer)this.counts.get(category);
      // A category seen for the first time starts from zero, so its count becomes 1.
      this.counts.put(category, (current == null ? 0 : current) + 1);
   }

   public final int[] mostFrequent()
   {
      // Starts below every stored count, so the first entry sets the maximum; counts {3:2, 5:2,
      // 7:1} give 3 and 5.
      int hits = -1;
      var frequentIds = new ArrayList();
      for (Map.Entry kvp : (Set<Map.Entry>)this.counts.entrySet())
      {
         if ((Integer)kvp.getValue() > hits)
         {
            hits = (Integer)kvp.getValue();
            frequentIds.clear();
            frequentIds.add(kvp.getKey());
         } else if ((Integer)kvp.getValue() == hits) {
            frequentIds.add(kvp.getKey());
         }
      }
      return CollectionUtils.toIntArray(frequentIds);
   }
}
