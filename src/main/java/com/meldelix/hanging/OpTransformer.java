/*
 * Rewrites a list of ops in place, each op holding a type, a start, a count and a payload.
 * composeAll loops: findRedundantIndex returns a type-8 op that is directly followed by an op of
 * another type, and composePair swaps that pair according to the second op's type (1, 2 or 4).
 * While swapping, the compose methods adjust both ops' start and count, and they can split an op,
 * merge it or drop it. New ops come from pool.obtainMessage, and dropped ones go to
 * pool.sendMessage. The loop ends when no type-8 op comes before an op of another type.
 */
package com.meldelix.hanging;

import java.util.List;

/**
 * Reorders a list of ops so that move ops (type 8) end up after the other ops.
 */
class OpTransformer {
  final MessageHub pool;

  public OpTransformer(MessageHub pool) {
    super();
    this.pool = pool;
  }

  void composeAll(List<Message2> ops) {
    for (;;) {
      int i2 = findRedundantIndex(ops);
      if (i2 == -1)
        break;
      composePair(ops, i2, i2 + 1);
    }
  }

  /*
   * Compose the two ops against each other. op[i1] is transformed to apply to the state where
   * op[i2] is applied. op[i2] is in turn transformed to apply to the state where it will be
   * applied after the new op[i1]. 
   */
  private void composePair(List<Message2> ops, int i1, int i2) {
    Message2 op1 = ops.get(i1);
    Message2 op2 = ops.get(i2);
    switch (op2.type) {
    case 1:
      composeType1(ops, i1, op1, i2, op2);
      break;
    case 2:
      composeType2(ops, i1, op1, i2, op2);
      break;
    case 4:
      composeType4(ops, i1, op1, i2, op2);
      break;
    case 8:
      break;
    }
  }

  void composeType2(List<Message2> ops, int i1, Message2 op1, int i2, Message2 op2) {
    // first shift back.
    boolean redundant = false;
    boolean delayed = false;
    // A type-8 op with start below count counts as forward; otherwise it is delayed. redundant
    // marks a type-2 range that exactly spans the move; for example, move(2,5) followed by
    // remove(2,3) is redundant.
    if (op1.start < op1.count) {
      if (op2.start == op1.start && op2.count == op1.count - op1.start)
        redundant = true;
    } else {
      if (op2.start == op1.count + 1 && op2.count == op1.start - op1.count) {
        delayed = true;
        redundant = true;
      } else
        delayed = true;
    }      
    if (op1.count < op2.start)
      op2.start--;
    else if (op1.count < op2.start + op2.count) {
      op2.count--;
      op1.type = 2;
      op1.count = 1;
      if (op2.count == 0) {
        ops.remove(i2);
        pool.sendMessage(op2);
      }
      return;
    }

    Message2 op1b = null;

    // When the move's start falls inside the range, the tail from start+1 is split off as op1b.
    // For example, remove(3,4) with start 5 gives op1b remove(6,2), and op2 keeps a count of 2.
    if (op1.start <= op2.start)
      op2.start++;
    else if (op1.start < op2.start + op2.count) {
      int numRemoved = op2.start + op2.count - op1.start;
      op1b = pool.obtainMessage(2, op1.start + 1, numRemoved, null);
      op2.count = op1.start - op2.start;
    }

    if (redundant) {
      ops.set(i1, op2);
      ops.remove(i2);
      pool.sendMessage(op1);
    } else {
      // Delayed moves shift only positions strictly beyond each range's start; forward moves also
      // shift positions equal to it.
      if (delayed) {
        if (op1b != null) {
          if (op1.start > op1b.start)
            op1.start -= op1b.count;
          if (op1.count > op1b.start)
            op1.count -= op1b.count;
        }
        if (op1.start > op2.start)
          op1.start -= op2.count;
        if (op1.count > op2.start)
          op1.count -= op2.count;
      } else {
        if (op1b != null) {
          if (op1.start >= op1b.start)
            op1.start -= op1b.count;
          if (op1.count >= op1b.start)
            op1.count -= op1b.count;
        }
        if (op1.start >= op2.start)
          op1.start -= op2.count;
        if (op1.count >= op2.start)
          op1.count -= op2.count;
      }
      ops.set(i1, op2);
      if (op1.start != op1.count)
        ops.set(i2, op1);
      else
        ops.remove(i2);
            
      if (op1b != null) {
        ops.add(i1, op1b);
      }
    }
  }
  
  private void composeType1(List<Message2> ops, int i1, Message2 op1, int i2, Message2 op2) {

    // Worked case: move(2,5) followed by add(4,3). The start 2 is below 4, so shift is +1, and the
    // count 5 is at or above 4, so it grows to 8. The result is add(5,3) then move(2,8).
    int shift = 0;
    if (op1.count < op2.start)
      shift--;
    if (op1.start < op2.start)
      shift++;
    if (op2.start <= op1.start)
      op1.start += op2.count;
    if (op2.start <= op1.count)
      op1.count += op2.count;
    op2.start += shift;    
    ops.set(i1, op2);
    ops.set(i2, op1);
  }

  void composeType4(List<Message2> ops, int i1, Message2 op1, int i2, Message2 op2) {

    Message2 op1b = null;
    Message2 op1c = null;

    // An update range that covers the move's count position gives up one item, which becomes a
    // separate one-item update at the move's start.
    if (op1.count < op2.start)
      op2.start--;
    else if (op1.count < op2.start + op2.count) {
      op2.count--;
      op1b = pool.obtainMessage(4, op1.start, 1, op2.payload);
    }

    if (op1.start <= op2.start)
      op2.start++;
    else if (op1.start < op2.start + op2.count) {
      int numRemoved = op2.start + op2.count - op1.start;
      op1c = pool.obtainMessage(4, op1.start + 1, numRemoved, op2.payload);
      op2.count -= numRemoved;
    }
    // The move takes the second slot. op1b and then op1c are inserted at i1, so op1c ends up
    // first, and both come before the trimmed update and the move.
    ops.set(i2, op1);
    if (op2.count > 0)
      ops.set(i1, op2);
    else {
      ops.remove(i1);
      pool.sendMessage(op2);
    }
    
    if (op1b != null)
      ops.add(i1, op1b);
    if (op1c != null)
      ops.add(i1, op1c);

  }

  /**
   * Scanning from the end, the first type-8 op met after any other type is returned, so the op at
   * index+1 is never type 8. For types [8, 1, 8, 2], the scan sees 2 and then returns index 2.
   */
  private int findRedundantIndex(List<Message2> ops) {
    boolean foundPreviousCompose = false;
    for (int index = ops.size() - 1; index >= 0; index--) {
      int op = ops.get(index).type;
      if (op == 8) {
        if (foundPreviousCompose)
          return index;
      } else
        foundPreviousCompose = true;
    }
    return -1;
  }

}
