package unnamed;

public final class NodeQueue{           //This class represents a queue of nodes

  private Node head = null;             //Points to the front of queue
  private Node tail = null;             //Points to the end of queue
  private int count = 0;                //How many in queue

  /**
   * Blocks until a node is available; an interrupt is printed and the wait resumes, so take never
   * returns on interrupt.
   */
  public final synchronized Node take(){    //Gets the front node from queue, waiting while empty
    // Loop rather than if, since a woken thread must recheck count before taking.
    while (count <= 0){
      try {
        wait();
      } catch (Exception e){
        e.printStackTrace();
      }
    }

    count--;                                //Reduces queue size count

    Node node;
    node = head;
    head = head.nextNode;                   //Takes the head value and assigns the next
                                            //node as the new head node
    if (head == null)
      tail = null;

    return node;
  }

  public final synchronized void put (Node node){  //Puts node at the back of queue
    // Cleared so a node reused from the queue does not carry a stale link.
    node.nextNode = null;

    if (head == null){              //If the queue is empty, init queue with new node,
      head = node;                  //head and tail both point to new node
    } else {
      tail.nextNode = node;         //If queue isn't empty add it to the back of it
    }                               //and reassign the tail thusly
    tail = node;

    count = count + 1;              //increase queue size count and notify
    // Wakes one waiting taker; each put adds one node, so one taker suffices.
    notify();                       //a waiting taker
  }

}
