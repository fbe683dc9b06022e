package ui;

final class UpgradeDismissCondition implements Gate {
  final UpgradeTipStep owner;

  UpgradeDismissCondition(UpgradeTipStep owner) {
    this.owner = owner;
  }

  // Opens once the target tower has been upgraded past its level when the hint was shown,
  // and queues the dismiss message.
  @Override
  public final boolean isOpen() {
    // Completion criteria. They upgraded tower.
    if (owner.target != null && owner.target.getUpgradeLevel() > owner.targetLevel) {
      // Each true result also queues a new DismissibleMessageStep.
      GameContext.instance.hudLayer.addObject(new DismissibleMessageStep());
      // They upgraded a tower
      return true;
    } else {
      // Not yet upgraded
      return false;
    }
  }
}
